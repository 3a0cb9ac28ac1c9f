/*
 * Opens one of three screens inside layout_newslist_content, chosen from the launch extras. Book
 * columns get a book-case fragment. When the reading-history feature switch and the history extra
 * are both set, it shows reading history. Anything else gets the generic news column list.
 * getBundleExtras fills the fields that initData then uses to pick a branch and commit a single
 * transaction. The title is the Column's name, or empty when none was passed.
 */
package com.galvovex.lvliang.home.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.galvovex.lvliang.R;
import com.galvovex.lvliang.base.BaseActivity;
import com.galvovex.lvliang.bean.Column;
import com.galvovex.lvliang.bean.NewColumn;
import com.galvovex.lvliang.bookcase.ui.HomeServiceBookCaseFragment;
import com.galvovex.lvliang.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.lvliang.memberCenter.ui.fragments.ReadHistoryFragment;
import com.galvovex.lvliang.util.NetworkUtils;

public class NewsListActivity extends BaseActivity {

    private Column column;
    private NewColumn newColumn;
    private boolean isBookCase; //是否为书籍栏目
    @BindView(R.id.layout_newslist_content)
    FrameLayout layout_newslist_content;
    /**
     * Defaults to "" so ActivityTitle returns an empty title rather than null when no Column extra
     * arrives.
     */
    private String columnName = "";
    private boolean isReadHistoryClassBook;
    private String historyType;
    private boolean fromLabelList;

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return columnName;
    }

    /**
     * With null extras every field keeps its default, so initData takes the generic column branch
     * with a null column.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras != null) {
            try {
                column = (Column) extras.getSerializable("column");
                // This inner try isolates the NewColumn read, so a bad cast there is printed and
                // the remaining extras are still read. A failure reading "column" itself skips
                // everything after it.
                try {
                    if (extras.getSerializable("NewColumn") != null) {
                        newColumn = (NewColumn) extras.getSerializable("NewColumn");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isBookCase = extras.getBoolean("isBookCase", false);
                if (column != null) {
                    columnName = column.getColumnName();
                }
                isReadHistoryClassBook = extras.getBoolean("isReadHistoryClassBook", false);
                // historyType is read only when the history flag is set and otherwise stays null;
                // only the history branch uses it, and that branch requires the flag.
                if (isReadHistoryClassBook) {
                    historyType = extras.getString("historyType", "");
                }
                fromLabelList = extras.getBoolean("fromLabelList", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initView() {
        setStatusBar();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_newslist;
    }

    @Override
    protected int getContentViewLayoutOlderVersionID() {
        return 0;
    }

    @Override
    protected void initData() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Needs both the flag and a NewColumn. isBookCase true without a NewColumn falls through
        // to the later branches.
        if (isBookCase && null != newColumn) { // 书籍栏目
            Fragment bookCaseFragment = new HomeServiceBookCaseFragment();
            Bundle bundleBook = new Bundle();
            bundleBook.putSerializable("NewColumn", newColumn);
            bookCaseFragment.setArguments(bundleBook);
            transaction.replace(R.id.layout_newslist_content, bookCaseFragment);
        } else if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config && isReadHistoryClassBook) { // 阅读历史栏目
            Fragment fragment = new ReadHistoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("historyType", historyType);
            fragment.setArguments(bundle);
            // add places the fragment over whatever the container already holds, while the other
            // two branches replace it.
            transaction.add(R.id.layout_newslist_content, fragment);
        } else { // 普通栏目
            Fragment columnFragment = new NewsColumnListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("column", column);//选择Column
            // audioList is always the inverse of fromLabelList. A label-list launch passes false,
            // and every other launch passes true.
            bundle.putBoolean("audioList", !fromLabelList);
            bundle.putBoolean("fromLabelList", fromLabelList);//是否为标签列表
            columnFragment.setArguments(bundle);
            transaction.replace(R.id.layout_newslist_content, columnFragment);
        }
        // Unlike commit, this does not throw when the state is already saved, but the transaction
        // can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    /**
     * rightMoveEvent closes the activity, while leftMoveEvent does nothing.
     */
    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    public void leftMoveEvent() {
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
