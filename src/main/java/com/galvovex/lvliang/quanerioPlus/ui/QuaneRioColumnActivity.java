/*
 * Builds its whole UI in code: a status line, a list and a "more" button. onCreate reads "type"
 * and makes the first load() call. Each load asks the presenter for the next page from the lastId
 * cursor. The view methods below set the status text, append pages to entries, move the cursor and
 * apply follow answers. show() redraws every row from entries each time, which keeps list
 * positions and entries in step.
 */
package com.galvovex.lvliang.quanerioPlus.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvovex.lvliang.common.SessionUtils;
import com.galvovex.lvliang.home.model.QuaneRioListResponse;

import java.util.ArrayList;
import java.util.List;

import h3.QuaneRioColumnView;
import quanerio.presenter.QuaneRioColumnPresenter;

/**
 * The QuaneRio list ("type" extra 0) or column list (1), ten at a time with more on demand; a tap
 * on an entry follows or unfollows it.
 */
public class QuaneRioColumnActivity extends AppCompatActivity implements QuaneRioColumnView {
    /**
     * Rows asked for per page, so each load requests up to ten more entries.
     */
    private static final int ROWS = 10;
    /**
     * Every entry loaded so far, in order. Row i of the adapter shows entries.get(i), which the
     * tap handler relies on.
     */
    final List<QuaneRioListResponse.ListEntity> entries = new ArrayList<>();
    ArrayAdapter<String> adapter;
    TextView status;
    Button more;
    private QuaneRioColumnPresenter presenter;
    private int type;
    /**
     * Cursor for the next page. It starts at 0 and is replaced by each lastId that
     * setLoadMoreState reports.
     */
    private int lastId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any type other than 1, including a missing extra (0), loads the QuaneRio list.
        type = getIntent().getIntExtra("type", 0);
        presenter = new QuaneRioColumnPresenter(this);
        status = new TextView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            QuaneRioListResponse.ListEntity entry = entries.get(position);
            // Sends the opposite of the current state: 0 when already followed, 1 when not. The
            // row stays unchanged until followResult applies the answer.
            presenter.submitFollow(uid(), String.valueOf(entry.getAid()), entry.title, entry.isFollow ? 0 : 1);
        });
        more = new Button(this);
        more.setText("加载更多");
        more.setOnClickListener(v -> load());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(status);
        layout.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        layout.addView(more);
        setContentView(layout);
        load();
    }

    private static String uid() {
        // This is an empty string when signed out; otherwise it is the account's uid as text.
        return SessionUtils.getRequestParams().get("uid");
    }

    private void load() {
        if (type == 1) {
            // Type 1 loads columns from the cursor. Any other type refreshes the QuaneRio list for
            // the current uid.
            presenter.loadColumn(this, lastId, "1", ROWS, 10);
        } else {
            presenter.refreshList(uid(), ROWS, lastId);
        }
    }

    private void show() {
        adapter.clear();
        for (QuaneRioListResponse.ListEntity entry : entries) {
            // An entry with title "A", beginTime "9:00", endTime "10:00" that is followed shows as
            // "A 9:00 - 10:00 已关注". Without a beginTime, only the title and the follow mark
            // appear.
            adapter.add(entry.title + (entry.beginTime == null ? "" : " " + entry.beginTime + " - " + entry.endTime) + (entry.isFollow ? " 已关注" : ""));
        }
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
    public void setQuaneRioList(List<QuaneRioListResponse.ListEntity> list, int type) {
        if (list != null) {
            // Pages are appended, never replaced. A null list leaves the rows as they are.
            entries.addAll(list);
            show();
        }
    }

    @Override
    public void setLoadMoreState(boolean hasMore, int lastId, int type, int versionNo) {
        // Stores the cursor that the next load() sends, and hides the more button once nothing
        // remains.
        this.lastId = lastId;
        more.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public void followResult(String result, int type) {
        JSONObject answer = JSON.parseObject(result);
        for (QuaneRioListResponse.ListEntity entry : entries) {
            // Every entry whose aid matches the answer takes its isFollow value. A null answer
            // changes no entry, but the rows are still redrawn.
            if (answer != null && entry.getAid() == answer.getIntValue("aid")) {
                entry.isFollow = answer.getBooleanValue("isFollow");
            }
        }
        show();
    }

    @Override
    protected void onDestroy() {
        presenter.cancelRequests();
        super.onDestroy();
    }
}
