/*
 * Shows one QuaneRio item chosen by the "aid" extra: its title and description, a follow button, a
 * status line, a question box with a send button, and a list of question texts. onCreate builds
 * every view in code, wires both buttons to the presenter and asks it for the detail, passing the
 * "title" extra. The presenter answers through the QuaneRioDetailView methods. Base info fills the
 * text and the follow state, a question list replaces the list contents, and a follow answer
 * updates the button. The followed field links the follow button's click to the label that
 * showFollowed sets, so a click requests the opposite of the state last shown.
 */
package com.galvovex.lvliang.quanerioPlus.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.galvovex.lvliang.common.SessionUtils;
import com.galvovex.lvliang.quanerioPlus.bean.QuaneRioPlusMainInfoResponse;
import com.galvovex.lvliang.quanerioPlus.bean.QuaneRioPlusQuestListResponse;

import callback.HttpCallback;
import h6.QuaneRioDetailView;
import quanerio.presenter.QuaneRioDetailPresenter;

/** A QuaneRio's base info and questions (the "aid" extra), a box to ask a question, and follow. */
public class QuaneRioDetailActivity extends AppCompatActivity implements QuaneRioDetailView {
    TextView info;
    TextView status;
    ArrayAdapter<String> questions;
    EditText question;
    Button ask;
    Button follow;
    private QuaneRioDetailPresenter presenter;
    /**
     * Read once in onCreate. The load, follow and question calls all pass it, so a missing extra
     * makes it null for each of them.
     */
    private String aid;
    /**
     * Starts false until base info or a follow answer arrives, so a click before then sends 1.
     */
    private boolean followed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aid = getIntent().getStringExtra("aid");
        presenter = new QuaneRioDetailPresenter(this);
        info = new TextView(this);
        status = new TextView(this);
        follow = new Button(this);
        // The uid comes from the session's request params. The third argument is the info text as
        // it is shown, title and description joined by a newline. The last argument is 0 when
        // followed, otherwise 1.
        follow.setOnClickListener(v -> presenter.follow(SessionUtils.getRequestParams().get("uid"), aid, info.getText().toString(), followed ? 0 : 1));
        questions = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(questions);
        question = new EditText(this);
        ask = new Button(this);
        ask.setText("提问");
        ask.setOnClickListener(v -> presenter.addQuestion(question.getText().toString(), "0", aid, new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                question.setText("");
                // After a successful add, the box is cleared and the questions are fetched again.
                // Their answer replaces the whole list in getQuaneRioPlusQuestionListData.
                presenter.loadQuestions(aid, "", "1");
            }

            @Override
            public void onFail(Object message) {
                showError((String) message);
            }
        }));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (android.view.View view : new android.view.View[]{info, follow, status, question, ask}) {
            layout.addView(view);
        }
        // Width -1 (match parent), height 0 and weight 1 let the list take whatever height the
        // views above it leave.
        layout.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(layout);
        presenter.loadDetail(aid, getIntent().getStringExtra("title"), "1");
    }

    private void showFollowed(boolean isFollow) {
        followed = isFollow;
        follow.setText(isFollow ? "已关注" : "关注");
    }

    @Override
    public void showLoading() {
        status.setText("加载中");
    }

    @Override
    public void hideLoading() {
        status.setText("");
    }

    @Override
    public void showError(String message) {
        status.setText(message);
    }

    @Override
    public void getQuaneRioPlusBaseInfo(QuaneRioPlusMainInfoResponse mainInfo) {
        info.setText(mainInfo.title + "\n" + mainInfo.description);
        showFollowed(mainInfo.isFollow);
    }

    @Override
    public void getQuaneRioPlusQuestionListData(boolean haveMore, int rowNumber, int lastFileID, QuaneRioPlusQuestListResponse response) {
        hideLoading();
        // Each answer replaces the list rather than adding to it, so haveMore, rowNumber and
        // lastFileID go unused here.
        questions.clear();
        for (QuaneRioPlusQuestListResponse.Question item : response.getList()) {
            questions.add(item.content);
        }
    }

    @Override
    public void followResult(String result, int type) {
        // An empty result leaves the button as it is. Any other result must be JSON text, and its
        // isFollow sets the label, reading false when the key is absent.
        if (!result.isEmpty()) {
            showFollowed(JSON.parseObject(result).getBooleanValue("isFollow"));
        }
    }

    @Override
    protected void onDestroy() {
        presenter.cancelRequests();
        super.onDestroy();
    }
}
