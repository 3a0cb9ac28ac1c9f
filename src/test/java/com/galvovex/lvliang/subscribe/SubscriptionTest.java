/*
 * Tests the subscription screens against NewsServer and the subscription presenters against
 * record. Following goes through the detail screen's button and shows up in my subscriptions,
 * whose rows open one of two detail screens by Subscribe_style. Search, paging and cancelling are
 * checked on their screens. The presenters are checked for URL building, signing and failure
 * handling. allowClick resets the static fast-click guard before each row click.
 */
package com.galvovex.lvliang.subscribe;

import static com.galvovex.lvliang.AppTestSupport.allowClick;
import static com.galvovex.lvliang.AppTestSupport.record;
import static com.galvovex.lvliang.AppTestSupport.startServer;
import static com.galvovex.lvliang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.galvovex.lvliang.R;
import com.galvovex.lvliang.ReaderApplication;
import com.galvovex.lvliang.subscribe.ui.MySubActivityK;
import com.galvovex.lvliang.subscribe.ui.NewSubDetailActivityK;
import com.galvovex.lvliang.subscribe.ui.SearchSubActivityK;
import com.galvovex.lvliang.subscribe.ui.SubDetailActivityK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.subscribe.adapter.SubMyListAdapter;
import app.subscribe.presenter.SearchSubPresenter;
import app.subscribe.presenter.SubDetailPresenter;
import app.subscribe.presenter.SubFollowPresenter;
import callback.HttpCallback;
import crypto.EncryptUtils;
import views.SubDetailView;
import views.SubFollowView;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /**
     * The content view's first child must be the ListView itself.
     */
    private static ListView onlyList(Activity activity) {
        return (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Opens a plain column detail for cid, with a matching columnFullName.
     */
    private static ActivityController<SubDetailActivityK> detail(String cid) {
        Intent intent = new Intent().putExtra("cid", cid).putExtra("columnFullName", "column " + cid);
        return Robolectric.buildActivity(SubDetailActivityK.class, intent).setup();
    }

    private static void toggleFollow(SubDetailActivityK screen, String label) throws Exception {
        Button follow = screen.findViewById(R.id.sub_detail_follow);
        // Waits for rows first so the click lands after the detail has loaded, then waits until
        // the button shows label.
        waitFor(() -> list(screen, R.id.sub_detail_list).getCount() > 0);
        follow.performClick();
        waitFor(() -> label.equals(follow.getText().toString()));
    }

    @Test
    public void followedColumnsAreMySubscriptionsAndOpenTheirDetail() throws Exception {
        startServer();
        // Following columns 1 and 3 changes server state that later screens in this method read.
        toggleFollow(detail("1").get(), "已订阅");
        toggleFollow(detail("3").get(), "已订阅");
        MySubActivityK mine = Robolectric.buildActivity(MySubActivityK.class).setup().get();
        waitFor(() -> onlyList(mine).getCount() == 2);
        // Resets the fast-click guard so this row click is not taken as a repeat.
        allowClick();
        ListView rows = onlyList(mine);
        rows.getAdapter().getView(0, null, rows).performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        assertEquals(SubDetailActivityK.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("cid"));
        // A followed column opens with userID 1.
        assertEquals("1", opened.getStringExtra("userID"));

        // With Subscribe_style 1, a row in the same list opens NewSubDetailActivityK instead, so
        // the style is read at click time.
        ReaderApplication.getInstace().configBean.DetailsSetting.Subscribe_style = 1;
        allowClick();
        rows.getAdapter().getView(1, null, rows).performClick();
        assertEquals(NewSubDetailActivityK.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        // Unfollowing column 1 leaves one row in a newly built list.
        toggleFollow(detail("1").get(), "订阅");
        ActivityController<MySubActivityK> again = Robolectric.buildActivity(MySubActivityK.class).setup();
        waitFor(() -> onlyList(again.get()).getCount() == 1);
    }

    @Test
    public void searchFindsColumnsByPartOfTheirName() throws Exception {
        startServer();
        SearchSubActivityK search = Robolectric.buildActivity(SearchSubActivityK.class).setup().get();
        // The result list is the third child of the search field's parent.
        ListView rows = (ListView) ((android.view.ViewGroup) search.searchText.getParent()).getChildAt(2);
        search.searchText.setText("体育");
        search.searchButton.performClick();
        waitFor(() -> rows.getCount() == 1);
        search.searchText.setText("没有这个栏目");
        search.searchButton.performClick();
        // A name matching no column empties the earlier result list.
        waitFor(() -> rows.getCount() == 0);
    }

    @Test
    public void detailLoadsPageAfterPageAndCancels() throws Exception {
        startServer();
        ActivityController<NewSubDetailActivityK> controller = Robolectric.buildActivity(NewSubDetailActivityK.class,
                new Intent().putExtra("cid", "1")).setup();
        NewSubDetailActivityK screen = controller.get();
        // Pages come in tens: 10, then 20, then 25 rows, after which the more control hides.
        waitFor(() -> list(screen, R.id.sub_detail_list).getCount() == 10);
        screen.findViewById(R.id.sub_detail_more).performClick();
        waitFor(() -> list(screen, R.id.sub_detail_list).getCount() == 20);
        screen.findViewById(R.id.sub_detail_more).performClick();
        waitFor(() -> list(screen, R.id.sub_detail_list).getCount() == 25);
        assertFalse(screen.findViewById(R.id.sub_detail_more).isShown());
        controller.destroy();
    }

    /** Rows as the adapter reads them; a click opens the detail with logourl and userID. */
    private static Intent open(Object imgUrl, String userID, String isUserSubscribe) throws Exception {
        HashMap<String, Object> row = new HashMap<>();
        row.put("columnID", "2");
        row.put("imgUrl", imgUrl);
        row.put("userID", userID);
        row.put("isUserSubscribe", isUserSubscribe);
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        rows.add(row);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        allowClick();
        // The raw cast passes the list of maps as the adapter's list; host fills both remaining
        // arguments.
        new SubMyListAdapter((ArrayList) rows, host, host).getView(0, null, null).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void rowClickBuildsLogoUrlAndUserID() throws Exception {
        // Resize suffix expected on every logo URL.
        String fill = "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1";
        // A GIF keeps only the resize suffix and other images also get /format,webp. A null imgUrl
        // becomes the text null.
        assertEquals("a.GIF" + fill, open("a.GIF", null, "0").getStringExtra("logourl"));
        assertEquals("a.png" + fill + "/format,webp", open("a.png", "5", "0").getStringExtra("logourl"));
        assertEquals("null" + fill + "/format,webp", open(null, "0", "0").getStringExtra("logourl"));
        // With isUserSubscribe 1 the userID is passed on and a text "null" becomes 1. With 0, no
        // userID extra is set.
        assertEquals("5", open("a.png", "5", "1").getStringExtra("userID"));
        assertEquals("1", open("a.png", "null", "1").getStringExtra("userID"));
        assertNull(open("a.png", "0", "0").getStringExtra("userID"));
    }

    @Test
    public void searchUrlLeavesOutAnEmptyUid() {
        SearchSubPresenter presenter = new SearchSubPresenter(result -> { });
        // An empty uid leaves the uid parameter out; a present one goes between cid and
        // searchColName.
        assertEquals("https://h5.newsapp.example/subscribe/searchSubColumns?sid=SITE_ID&cid=1&searchColName=a", presenter.buildSearchUrl("1", "", "a"));
        assertTrue(presenter.buildSearchUrl("1", "9", "a").endsWith("&cid=1&uid=9&searchColName=a"));
    }

    private static class DetailView implements SubDetailView {
        final List<String> calls = new ArrayList<>();

        @Override
        public void getSubDetailViewK(boolean isSuccess, String result) {
            // Each result is logged as its success flag and text, in order.
            calls.add(isSuccess + ":" + result);
        }

        @Override
        public void hideLoading() {
            calls.add("hide");
        }
    }

    @Test
    public void userSubscriptionForcesIsShowArAndAFailureReachesTheView() throws Exception {
        List<String> requests = record(200, "{}");
        DetailView view = new DetailView();
        new SubDetailPresenter(view).loadSubDetail("7", "3", "", "1", "0", "10", "0");
        waitFor(() -> view.calls.size() == 2);
        // Two requests go out. In the second one, isUserSubscribe=1 comes with isShowAr=1 as the
        // last query parameter, since a space ends the recorded URI.
        assertTrue(requests.get(1).contains("&isUserSubscribe=1&") && requests.get(1).contains("&isShowAr=1 "));

        record(500, "down");
        DetailView failed = new DetailView();
        new SubDetailPresenter(failed).loadSubDetail("0", "3", "", "1", "0", "10", "0");
        waitFor(() -> failed.calls.size() == 2);
        // On status 500 the view gets a false result before the hide.
        assertTrue(failed.calls.get(0).startsWith("false:"));
        assertEquals("hide", failed.calls.get(1));
    }

    @Test
    public void followIsSignedOverItsFieldsAndFailsWithoutAToken() throws Exception {
        // SubFollowView declares no methods, so an empty anonymous class is enough.
        SubFollowPresenter presenter = new SubFollowPresenter(new SubFollowView() { });
        HashMap<String, String> headers = new HashMap<>();
        for (String key : new String[]{"tenant", "timeStamp", "version", "appVersion", "resVersion", "source"}) {
            // Each header's value is its first two letters, so tenant gives te.
            headers.put(key, key.substring(0, 2));
        }
        HashMap<String, String> params = presenter.buildSubFollowParams("u", "c", "1", "", "d", "tok", "n", headers);
        assertEquals("0", params.get("isUserSubscribe"));
        // The expected sign is the token plus the follow path, over te, n, ti, ve, ap, re, then u,
        // c, 1, the empty fourth argument, d and so, joined without separators.
        assertEquals(EncryptUtils.sign("tok/subscribe/subColFollowDy", "tentiveapreuc1dso"), params.get("sign"));

        record(500, "down");
        List<Object> answers = new ArrayList<>();
        presenter.subscribeColumn("0", "u", "1", "1", new HttpCallback() {
            public void onStart() {
                answers.add("start");
            }

            public void onSuccess(Object result) {
                answers.add(result);
            }

            public void onFail(Object message) {
                answers.add(message);
            }
        });
        // The first answer must be the failure text HTTP 500, so any onStart call ahead of it
        // would fail the check.
        waitFor(() -> answers.size() == 1);
        assertEquals("HTTP 500", answers.get(0));
    }
}
