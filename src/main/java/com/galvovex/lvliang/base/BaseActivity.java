/*
 * Holds the steps every screen shares, in the order onCreate runs them. readApp is fetched first
 * because the layout choice reads its olderVersion flag. The theme is applied before
 * super.onCreate, extras are passed on before the layout is set, and views are bound before
 * initView and initData. The connectivity receiver and the gesture detector are created in
 * onCreate. The receiver writes the app-wide isWiFi flag, so every screen reads the same value.
 * onDestroy undoes the receiver registration and the binding.
 */
package com.galvovex.lvliang.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galvovex.lvliang.ReaderApplication;
import com.galvovex.lvliang.util.NetworkUtils;

/**
 * A screen: theme, extras, layout bound by ButterKnife, title and up button, then initView and
 * initData. Connectivity changes reach onNetConnected / onNetDisConnect, and a horizontal fling
 * reaches rightMoveEvent / leftMoveEvent.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Minimum sideways travel, in pixels, for a fling to count as a swipe. A 120 px drag is
     * ignored.
     */
    private static final int MIN_FLING_DISTANCE = 150;
    protected ReaderApplication readApp;
    private Unbinder unbinder;
    private GestureDetector gestureDetector;
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // isWiFi is true only for a connected Wi-Fi network. A connected mobile network or no
            // network leaves it false.
            readApp.isWiFi = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
            if (info == null || !info.isConnected()) {
                onNetDisConnect();
            } else {
                onNetConnected(readApp.isWiFi ? NetworkUtils.NetType.WIFI : NetworkUtils.NetType.MOBILE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        readApp = ReaderApplication.getInstace();
        boolean night = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        // The theme must be set before super.onCreate so the window is built with it. Night comes
        // from the system UI mode, so in dark mode setDarkModeTheme supplies the theme.
        setTheme(night ? setDarkModeTheme() : setNormalModeTheme());
        super.onCreate(savedInstanceState);
        // Extras reach the subclass before setContentView and initView, so they can shape the
        // layout or the views. With no extras, getBundleExtras is not called at all.
        if (getIntent().getExtras() != null) {
            getBundleExtras(getIntent().getExtras());
        }
        int olderLayout = getContentViewLayoutOlderVersionID();
        // The older-version layout is used only when olderVersion is on and the subclass returns a
        // non-zero id. If olderLayout is 0, the normal layout is used even in older-version mode.
        setContentView(readApp.olderVersion && olderLayout != 0 ? olderLayout : getContentViewLayoutID());
        // Binding must follow setContentView, because the bound views are looked up in the layout
        // that was just set.
        unbinder = ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(ActivityTitle());
            actionBar.setDisplayHomeAsUpEnabled(ActivityIsBackUp());
        }
        if (isHideNavigation()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                float dx = up.getX() - down.getX();
                // A fling counts only if it moves at least 150 px sideways and more sideways than
                // up or down. dx 200, dy 50 fires; dx 200, dy 250 does not; dx 100 never fires.
                if (Math.abs(dx) < MIN_FLING_DISTANCE || Math.abs(dx) < Math.abs(up.getY() - down.getY())) {
                    return false;
                }
                // Positive dx means the finger moved right, which calls rightMoveEvent. Negative
                // dx calls leftMoveEvent.
                if (dx > 0) {
                    rightMoveEvent();
                } else {
                    leftMoveEvent();
                }
                return true;
            }
        });
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initView();
        initData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every touch first. When it reports an event handled, such as the up of
        // a qualifying fling, super.dispatchTouchEvent is skipped and the views below never get
        // that event.
        return gestureDetector.onTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netReceiver);
        unbinder.unbind();
        super.onDestroy();
    }

    protected void setStatusBar() {
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.black));
    }

    protected boolean isHideNavigation() {
        return false;
    }

    public void rightMoveEvent() {
    }

    public void leftMoveEvent() {
    }

    protected abstract boolean ActivityIsBackUp();

    protected abstract String ActivityTitle();

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    /** A layout for the larger older-version mode, or 0 for none. */
    protected abstract int getContentViewLayoutOlderVersionID();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract int setNormalModeTheme();

    protected abstract int setDarkModeTheme();

    public abstract void onNetDisConnect();

    public abstract void onNetConnected(NetworkUtils.NetType networkType);
}
