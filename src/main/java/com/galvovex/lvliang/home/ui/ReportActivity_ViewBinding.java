/*
 * Binds the views of a ReportActivity from its root view and wires the submit button to
 * onViewClicked. unbind nulls every bound field and removes that click listener. Every id is
 * required: a missing id or a mismatched type throws during binding. A second unbind throws
 * IllegalStateException.
 */
package com.galvovex.lvliang.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.lvliang.R;
import com.galvovex.lvliang.widget.TypefaceTextView;
import com.wang.avi.AVLoadingIndicatorView;

public class ReportActivity_ViewBinding implements Unbinder {
    private ReportActivity target;

    /**
     * Kept so unbind can detach the click listener after the target's fields are cleared.
     */
    private View rightSubmitView;

    public ReportActivity_ViewBinding(final ReportActivity target, View source) {
        this.target = target;

        View view;
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.avloadingprogressbar, "field 'loadingView'", AVLoadingIndicatorView.class);
        target.viewErrorIv = Utils.findRequiredViewAsType(source, R.id.view_error_iv, "field 'viewErrorIv'", ImageView.class);
        target.viewErrorTv = Utils.findRequiredViewAsType(source, R.id.view_error_tv, "field 'viewErrorTv'", TypefaceTextView.class);
        target.layoutError = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'layoutError'", LinearLayout.class);
        // The view is looked up once, then used both as the right_submit field and as the click
        // source, so the two always refer to the same button.
        view = Utils.findRequiredView(source, R.id.baoliao_save, "field 'right_submit' and method 'onViewClicked'");
        target.right_submit = Utils.castView(view, R.id.baoliao_save, "field 'right_submit'", TextView.class);
        rightSubmitView = view;
        // DebouncingOnClickListener passes on a click only when no other debounced click is
        // already being handled, so rapid repeat taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tv_home_title = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tv_home_title'", TextView.class);
        target.img_left_navagation_back = Utils.findRequiredViewAsType(source, R.id.img_left_navagation_back, "field 'img_left_navagation_back'", ImageView.class);
        target.toorbar_back_lay = Utils.findRequiredViewAsType(source, R.id.toorbar_back_lay, "field 'toorbar_back_lay'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ReportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameLayout = null;
        target.loadingView = null;
        target.viewErrorIv = null;
        target.viewErrorTv = null;
        target.layoutError = null;
        target.right_submit = null;
        target.tv_home_title = null;
        target.img_left_navagation_back = null;
        target.toorbar_back_lay = null;

        // Removing the listener drops the anonymous listener's reference to the old target.
        rightSubmitView.setOnClickListener(null);
        rightSubmitView = null;
    }
}
