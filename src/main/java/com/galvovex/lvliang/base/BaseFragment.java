/*
 * Shares the lifecycle steps of a fragment. onAttach keeps the context and host activity and
 * resolves the theme's primary color. onCreateView passes the arguments on, inflates and binds the
 * layout, then calls initViewsAndEvents. onResume and onPause turn the lifecycle into
 * first-visible, visible and invisible hooks. onDestroyView releases the binding made in
 * onCreateView.
 */
package com.galvovex.lvliang.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galvovex.lvliang.bean.Account;
import com.galvovex.lvliang.common.SessionUtils;

/**
 * A fragment with its layout bound by ButterKnife. onFirstUserVisible runs on the first resume,
 * onUserVisible on each later one, onUserInvisible on each pause.
 */
public abstract class BaseFragment extends Fragment {
    protected String tag = getClass().getSimpleName();
    protected Activity activity;
    protected Context context;
    protected int themeColor;
    private Unbinder unbinder;
    private boolean visibleBefore;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
        TypedValue value = new TypedValue();
        // Passing true resolves theme references, so themeColor holds the final colorPrimary value
        // rather than a reference to it.
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        themeColor = value.data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments reach the subclass before the layout is inflated and bound, so they can shape
        // initViewsAndEvents.
        if (getArguments() != null) {
            getBundleExtras(getArguments());
        }
        View view = inflater.inflate(getContentViewLayoutID(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initViewsAndEvents();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // visibleBefore is per instance and never reset. The first resume of each new fragment
        // object goes to onFirstUserVisible; every later resume goes to onUserVisible.
        if (visibleBefore) {
            onUserVisible();
        } else {
            visibleBefore = true;
            onFirstUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onUserInvisible();
    }

    @Override
    public void onDestroyView() {
        // The fragment can outlive its view, so the bound views are released here and bound again
        // in the next onCreateView.
        unbinder.unbind();
        super.onDestroyView();
    }

    public Account getAccountInfo() {
        return SessionUtils.getAccount();
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    protected abstract void getBundleExtras(Bundle arguments);

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();
}
