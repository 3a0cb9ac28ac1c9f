/*
 * Shows one fragment in the topic container. If the ManaSDK switch in the app config is on and the
 * user has agreed to the privacy policy, the fragment is a stream list built by StreamPageUtils
 * from the configured recommend key. Otherwise it is a BlankFragment. The page title is the parent
 * column name read from the launch extras, so it stays null if that extra is missing.
 */
package com.galvovex.lvliang.home.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dm.mdstream.utils.StreamPageUtils;
import com.galvovex.lvliang.R;
import com.galvovex.lvliang.base.BaseActivity;
import com.galvovex.lvliang.bean.ConfigBean;
import com.galvovex.lvliang.bean.NewColumn;
import com.galvovex.lvliang.util.NetworkUtils;

public class NewsAgentActivity extends BaseActivity {
    int attId;
    NewColumn column;
    String parentColumnName;
    Fragment contentFragment = null;

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return parentColumnName;
    }

    /**
     * All three reads share one try block. A null extras bundle or a failed cast of "column" skips
     * every read after it, leaving attId at 0 and parentColumnName at null.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        try {
            column = (NewColumn) extras.getSerializable("column");
            attId = extras.getInt("thisAttID");
            parentColumnName = extras.getString("theParentColumnName");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_topic_plus_column_detail;
    }

    @Override
    protected int getContentViewLayoutOlderVersionID() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        setStatusBar();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ConfigBean.ManaSDKBean manaSDKBean = readApp.configBean.OverallSetting.ManaSDK;
        // Both conditions must hold. For example, with the switch on but privacy not yet agreed,
        // the SDK feed is never created and the blank fragment takes the slot.
        if (manaSDKBean.mana_init_switch_flag && readApp.isAgreePrivacy) {
            contentFragment = StreamPageUtils.createStreamListFragment(manaSDKBean.mana_recommend_key);
        } else {
            contentFragment = new BlankFragment();
        }

        // replace removes whatever the container held, so only this fragment stays. Plain commit
        // throws IllegalStateException if the activity state has already been saved.
        transaction.replace(R.id.topic, contentFragment);
        transaction.commit();
    }

    @Override
    protected int setNormalModeTheme() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int setDarkModeTheme() {
        return R.style.MyAppThemeDark;
    }

    @Override
    public void onNetDisConnect() {
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {
    }
}
