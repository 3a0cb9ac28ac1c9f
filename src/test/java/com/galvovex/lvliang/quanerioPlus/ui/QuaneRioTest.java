/*
 * Covers the QuaneRio column list and detail screens and their two presenters. Screen tests run
 * against NewsServer and wait on the main looper for paging, following and asking. Presenter tests
 * use record, which answers every request with one fixed status and body and keeps each request.
 * That lets the calls logged by Views be checked for empty, malformed, failing and cancelled
 * answers. It also lets a question request's signature be rebuilt.
 */
package com.galvovex.lvliang.quanerioPlus.ui;

import static com.galvovex.lvliang.AppTestSupport.record;
import static com.galvovex.lvliang.AppTestSupport.startServer;
import static com.galvovex.lvliang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galvovex.lvliang.ReaderApplication;
import com.galvovex.lvliang.home.model.QuaneRioListResponse;
import com.galvovex.lvliang.quanerioPlus.bean.QuaneRioPlusMainInfoResponse;
import com.galvovex.lvliang.quanerioPlus.bean.QuaneRioPlusQuestListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import callback.HttpCallback;
import crypto.EncryptUtils;
import h3.QuaneRioColumnView;
import h6.QuaneRioDetailView;
import quanerio.presenter.QuaneRioColumnPresenter;
import quanerio.presenter.QuaneRioDetailPresenter;

@RunWith(RobolectricTestRunner.class)
public class QuaneRioTest {
    /** Both views, keeping each call as text. */
    static class Views implements QuaneRioColumnView, QuaneRioDetailView {
        /**
         * Each call is logged as text in order, so a whole sequence compares with one toString.
         */
        final List<String> calls = new ArrayList<>();

        /**
         * Logs nothing, so the counts waited for never include a start of loading.
         */
        public void showLoading() {
        }

        public void hideLoading() {
            calls.add("hide");
        }

        public void showError(String message) {
            calls.add("error:" + message);
        }

        public void setQuaneRioList(List<QuaneRioListResponse.ListEntity> list, int type) {
            // A null list is logged as null rather than a size, which tells a missing list apart
            // from an empty one.
            calls.add("list:" + (list == null ? null : list.size()) + ":" + type);
        }

        public void setLoadMoreState(boolean hasMore, int lastId, int type, int versionNo) {
            calls.add("more:" + hasMore + ":" + lastId + ":" + type + ":" + versionNo);
        }

        public void followResult(String result, int type) {
            calls.add("follow:" + result + ":" + type);
        }

        public void getQuaneRioPlusBaseInfo(QuaneRioPlusMainInfoResponse mainInfo) {
            calls.add("info");
        }

        public void getQuaneRioPlusQuestionListData(boolean haveMore, int rowNumber, int lastFileID, QuaneRioPlusQuestListResponse questions) {
            calls.add("questions:" + questions.getList().size());
        }
    }

    private static String row(QuaneRioColumnActivity screen, int position) {
        return screen.adapter.getItem(position);
    }

    @Test
    public void listPagesByLastIdAndFollowsAnEntry() throws Exception {
        startServer();
        QuaneRioColumnActivity screen = Robolectric.buildActivity(QuaneRioColumnActivity.class).setup().get();
        // The first page holds ten rows and shows the more control; the second page brings the
        // total to 13 and hides it.
        waitFor(() -> screen.adapter.getCount() == 10 && screen.more.isShown());
        screen.more.performClick();
        waitFor(() -> screen.adapter.getCount() == 13 && !screen.more.isShown());
        assertEquals("问政13", row(screen, 12));
        // Clicking the row at position 1 follows that entry, and its text then ends with the
        // followed label.
        findList(screen).performItemClick(null, 1, 1);
        waitFor(() -> row(screen, 1).endsWith("已关注"));

        // With type 1, rows show the name followed by start and end time, and each entry keeps
        // quanerioType 1.
        QuaneRioColumnActivity columns = Robolectric.buildActivity(QuaneRioColumnActivity.class, new Intent().putExtra("type", 1)).setup().get();
        waitFor(() -> columns.adapter.getCount() == 10);
        assertEquals("问政1 2026-12-01 09:00:00 - 2026-12-31 18:00:00", row(columns, 0));
        assertEquals(1, columns.entries.get(0).quanerioType);
    }

    private static ListView findList(Activity screen) {
        // Reaches the list by position, as the second child of the content view's first child;
        // reordering that layout breaks this lookup.
        return (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void detailShowsInfoAndQuestionsAndTakesANewQuestion() throws Exception {
        startServer();
        QuaneRioDetailActivity screen = Robolectric.buildActivity(QuaneRioDetailActivity.class, new Intent().putExtra("aid", "4")).setup().get();
        // The detail for aid 4 shows two questions and info starting with its title. Asking adds
        // the text as a third row, and following turns the button into the followed label.
        waitFor(() -> screen.questions.getCount() == 2);
        assertTrue(screen.info.getText().toString().startsWith("问政4"));
        screen.question.setText("图书馆周末开放吗？");
        screen.ask.performClick();
        waitFor(() -> screen.questions.getCount() == 3);
        assertEquals("图书馆周末开放吗？", screen.questions.getItem(2));
        screen.follow.performClick();
        waitFor(() -> "已关注".equals(screen.follow.getText().toString()));
    }

    @Test
    public void listAnswersThatHoldNoEntries() throws Exception {
        // An empty 200 answer gives the view a null list of type 0 and a hide, with no load-more
        // call. The blank first argument adds nothing to the query, because the recorded URI ends
        // right after lastID=0.
        List<String> requests = record(200, "");
        Views view = new Views();
        QuaneRioColumnPresenter presenter = new QuaneRioColumnPresenter(view);
        presenter.refreshList("  ", 20, 0);
        waitFor(() -> view.calls.size() == 2);
        assertEquals("[list:null:0, hide]", view.calls.toString());
        assertTrue(requests.get(0).startsWith("/api/getQuaneRioPlusList?sid=YOUR_SID&rowNumber=20&lastID=0 "));

        record(200, "{\"list\":[]}");
        view.calls.clear();
        presenter.refreshList("9", 20, 0);
        waitFor(() -> view.calls.size() == 3);
        // A list that is present but empty first reports no more rows, then still hands the view a
        // null list.
        assertEquals("[more:false:0:0:0, list:null:0, hide]", view.calls.toString());

        // Both an empty object and text that is not JSON make loadColumn report no more rows and a
        // null list of type 1. The 7 comes back as the last load-more field, and no hide is
        // called.
        for (String body : new String[]{"{}", "list?"}) {
            record(200, body);
            view.calls.clear();
            presenter.loadColumn(Robolectric.buildActivity(Activity.class).setup().get(), 7, "1", 10, 5);
            waitFor(() -> view.calls.size() == 2);
            assertEquals("[more:false:0:1:7, list:null:1]", view.calls.toString());
        }

        record(500, "down");
        view.calls.clear();
        presenter.submitFollow("9", "3", "t", 1);
        waitFor(() -> view.calls.size() == 1);
        // On status 500 the follow result is an empty string, with the type 1 that was passed in.
        assertEquals("follow::1", view.calls.get(0));
    }

    @Test
    public void questionListIsSignedInOrderAndEmptyPagesAreReloadedThrice() throws Exception {
        // Every question request gets a page marked as having more rows but holding none.
        List<String> requests = record(200, "{\"haveMore\":true,\"rowNumber\":10,\"lastFileID\":5,\"list\":[]}");
        Views view = new Views();
        new QuaneRioDetailPresenter(view).loadQuestions("8", "", "2");
        waitFor(() -> view.calls.size() == 1);
        assertEquals("questions:0", view.calls.get(0));
        // Four requests go out: the first load and three reloads of the empty page.
        assertEquals(4, requests.stream().filter(r -> r.startsWith("/api/getAskPlusQuestionListDy")).count());

        // Recorded entries read "uri body nonce timeStamp". An empty body leaves an empty second
        // item, so nonce and timeStamp are items 2 and 3.
        String[] sent = requests.get(1).split(" ");
        String deviceID = sent[0].replaceAll(".*deviceID=([^&]*).*", "$1");
        // The signed data joins lvliang, nonce, timeStamp, appVersion between two 1 values, the
        // arguments 8, empty and 2, the device id from the query, and android.
        String data = "lvliang" + sent[2] + sent[3] + "1" + ReaderApplication.getInstace().configBean.EngineerSetting.appVersion + "1" + "8" + "" + "2" + deviceID + "android";
        String token = "{\"haveMore\":true,\"rowNumber\":10,\"lastFileID\":5,\"list\":[]}";
        // Every request gets the same recorded body, so that body also serves as the token. The
        // sign covers the token plus the request path and must end the query.
        assertTrue(sent[0].endsWith("&sign=" + EncryptUtils.sign(token + "/api/getAskPlusQuestionListDy", data)));
    }

    @Test
    public void failuresAndEmptyAnswersAreReportedAndCancelledRequestsReachNoView() throws Exception {
        record(200, "");
        Views empty = new Views();
        new QuaneRioDetailPresenter(empty).loadDetail("4", "t", "1");
        waitFor(() -> empty.calls.size() == 3);
        // An empty detail answer still calls getQuaneRioPlusBaseInfo, then hides loading and
        // reports "empty response".
        assertEquals("[info, hide, error:empty response]", empty.calls.toString());

        record(500, "down");
        Views view = new Views();
        new QuaneRioDetailPresenter(view).loadQuestions("8", "", "1");
        waitFor(() -> view.calls.size() == 2);
        assertEquals("hide", view.calls.get(0));
        // A 500 on the question list hides loading before reporting an error.
        assertTrue(view.calls.get(1).startsWith("error:"));

        startServer();
        Views cancelled = new Views();
        QuaneRioDetailPresenter presenter = new QuaneRioDetailPresenter(cancelled);
        presenter.loadDetail("4", "t", "1");
        // Cancelling right after loadDetail must keep every answer away from the view through
        // twenty 20 ms pauses.
        presenter.cancelRequests();
        for (int i = 0; i < 20; i++) {
            waitFor(() -> true);
            Thread.sleep(20);
        }
        assertTrue(cancelled.calls.isEmpty());

        List<Object> answers = new ArrayList<>();
        // A request made after cancelRequests still reaches its callback. The server from
        // startServer answers these arguments with a failure whose message is empty.
        presenter.addQuestion("q", "0", "999", new HttpCallback() {
            public void onStart() {
            }

            public void onSuccess(Object result) {
                answers.add(result);
            }

            public void onFail(Object message) {
                answers.add("fail:" + message);
            }
        });
        waitFor(() -> answers.size() == 1);
        assertEquals("fail:", answers.get(0));
    }
}
