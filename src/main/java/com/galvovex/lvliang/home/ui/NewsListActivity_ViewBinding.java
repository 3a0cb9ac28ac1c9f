/*
 * Binds layout_newslist_content of a NewsListActivity from its root view and nulls it again on
 * unbind. findRequiredViewAsType throws if the id is absent or the view is not a FrameLayout. A
 * second unbind call throws IllegalStateException because target is cleared on the first.
 */
package com.galvovex.lvliang.home.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.lvliang.R;

public class NewsListActivity_ViewBinding implements Unbinder {
    private NewsListActivity target;

    public NewsListActivity_ViewBinding(NewsListActivity target, View source) {
        this.target = target;

        target.layout_newslist_content = Utils.findRequiredViewAsType(source, R.id.layout_newslist_content, "field 'layout_newslist_content'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        NewsListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_newslist_content = null;
    }
}
