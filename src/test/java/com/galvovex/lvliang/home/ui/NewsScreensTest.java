/*
 * Drives the news screens under Robolectric and checks which fragment each one puts in its
 * container. The choice depends on intent extras, config switches on the shared application
 * instance and the privacy flag, and a last case swipes the list screen shut. The switches are set
 * on the application object, so each one stays in force for the rest of its test method. The order
 * of the steps inside a method therefore matters.
 */
package com.galvovex.lvliang.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dm.mdstream.utils.StreamPageUtils;
import com.galvovex.lvliang.R;
import com.galvovex.lvliang.ReaderApplication;
import com.galvovex.lvliang.bean.Column;
import com.galvovex.lvliang.bean.ConfigBean;
import com.galvovex.lvliang.bean.NewColumn;
import com.galvovex.lvliang.bookcase.ui.HomeServiceBookCaseFragment;
import com.galvovex.lvliang.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.lvliang.memberCenter.ui.fragments.ReadHistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {
    /**
     * Builds and sets up a new activity of the given class, so each call sees the config as it
     * stands at that moment. Returns the fragment in the given container, or null when it holds
     * none.
     */
    private static Fragment shown(Class<? extends AppCompatActivity> screen, Intent intent, int container) {
        return Robolectric.buildActivity(screen, intent).setup().get().getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void agentShowsTheStreamOnlyWithTheSwitchOnAndPrivacyAgreed() {
        Intent intent = new Intent().putExtra("theParentColumnName", "要闻");
        NewsAgentActivity agent = Robolectric.buildActivity(NewsAgentActivity.class, intent).setup().get();
        assertEquals("要闻", agent.getSupportActionBar().getTitle());
        // With the stream switch left off, the topic container holds a BlankFragment.
        assertTrue(agent.getSupportFragmentManager().findFragmentById(R.id.topic) instanceof BlankFragment);

        ConfigBean.ManaSDKBean mana = ReaderApplication.getInstace().configBean.OverallSetting.ManaSDK;
        mana.mana_init_switch_flag = true;
        // The switch alone is not enough: without agreed privacy the screen still shows a
        // BlankFragment.
        assertTrue(shown(NewsAgentActivity.class, intent, R.id.topic) instanceof BlankFragment);
        ReaderApplication.getInstace().isAgreePrivacy = true;
        Fragment stream = shown(NewsAgentActivity.class, intent, R.id.topic);
        assertTrue(stream instanceof StreamPageUtils.StreamListFragment);
        // The stream fragment's key argument is the configured recommend key.
        assertEquals(mana.mana_recommend_key, stream.getArguments().getString("key"));
    }

    @Test
    public void newsListPicksItsFragmentByExtrasAndConfig() {
        Column column = new Column();
        column.columnName = "本地";
        NewColumn book = new NewColumn();
        // isBookCase together with a NewColumn leads to the book case fragment, which gets that
        // NewColumn as an argument.
        Intent intent = new Intent().putExtra("column", column).putExtra("NewColumn", book).putExtra("isBookCase", true);
        Fragment books = shown(NewsListActivity.class, intent, R.id.layout_newslist_content);
        assertTrue(books instanceof HomeServiceBookCaseFragment);
        assertTrue(books.getArguments().getSerializable("NewColumn") instanceof NewColumn);

        intent = new Intent().putExtra("column", column).putExtra("isReadHistoryClassBook", true).putExtra("historyType", "book").putExtra("fromLabelList", true);
        Bundle list = shown(NewsListActivity.class, intent, R.id.layout_newslist_content).getArguments();
        assertEquals("本地", ((Column) list.getSerializable("column")).getColumnName());
        // Without the jrnsh switch, the history extras give a list fragment whose arguments carry
        // the column, audioList false and fromLabelList true.
        assertEquals("false true", list.getBoolean("audioList") + " " + list.getBoolean("fromLabelList"));

        ReaderApplication.getInstace().configBean.FenceSetting.jrnshSetting.open_jrnsh_config = true;
        // The same intent with open_jrnsh_config on yields ReadHistoryFragment instead, and
        // historyType is passed through.
        Fragment history = shown(NewsListActivity.class, intent, R.id.layout_newslist_content);
        assertTrue(history instanceof ReadHistoryFragment);
        assertEquals("book", history.getArguments().getString("historyType"));
        // An intent with no extras falls back to NewsColumnListFragment.
        assertTrue(shown(NewsListActivity.class, new Intent(), R.id.layout_newslist_content) instanceof NewsColumnListFragment);
    }

    @Test
    public void rightSwipeClosesTheNewsList() {
        NewsListActivity screen = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        // A horizontal drag from x 100 to 500 at a fixed y of 400, within 40 ms, is enough to
        // count as a right swipe.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 300, 400, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 500, 400, 0));
        assertTrue(screen.isFinishing());
        assertEquals(screen.layout_newslist_content, screen.findViewById(R.id.layout_newslist_content));
    }
}
