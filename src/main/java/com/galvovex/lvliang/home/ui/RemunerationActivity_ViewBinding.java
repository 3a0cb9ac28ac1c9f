/*
 * Binds four views of a RemunerationActivity from its root view: the account-cancel frame, the
 * loading indicator, and the back and finish images. unbind nulls them again.
 */
package com.galvovex.lvliang.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.lvliang.R;
import com.wang.avi.AVLoadingIndicatorView;

public class RemunerationActivity_ViewBinding implements Unbinder {
    private RemunerationActivity target;

    public RemunerationActivity_ViewBinding(RemunerationActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from the layout or has the wrong view type, so
        // the layout must contain all four.
        target.flAccountCancel = Utils.findRequiredViewAsType(source, R.id.fl_account_cancel, "field 'flAccountCancel'", FrameLayout.class);
        target.avLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.avloadingprogressbar, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
        target.imgLeftNavagationBack = Utils.findRequiredViewAsType(source, R.id.img_left_navagation_back, "field 'imgLeftNavagationBack'", ImageView.class);
        target.img_right_finish = Utils.findRequiredViewAsType(source, R.id.img_right_finish, "field 'img_right_finish'", ImageView.class);
    }

    @Override
    public void unbind() {
        // target is cleared first, so a second unbind call throws instead of nulling the fields
        // twice.
        RemunerationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flAccountCancel = null;
        target.avLoadingIndicatorView = null;
        target.imgLeftNavagationBack = null;
        target.img_right_finish = null;
    }
}
