/*
 * Searches columns under the "cid" extra (default "0") for the text typed in the box, on behalf of
 * the session's uid. It lists the matches through SubMyListAdapter. The button starts the search,
 * and the presenter hands the answer text to searchSubColumnsView. That method replaces the rows
 * the adapter shares with the activity.
 */
package com.galvovex.lvliang.subscribe.ui

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import app.subscribe.adapter.SubMyListAdapter
import app.subscribe.presenter.SearchSubPresenter
import com.galvovex.lvliang.common.SessionUtils
import views.SearchSubView

/** Finds columns by part of their name; a tap opens the column's detail screen. */
class SearchSubActivityK : AppCompatActivity(), SearchSubView {
    private val rows = ArrayList<HashMap<String, Any?>>()
    private lateinit var adapter: SubMyListAdapter
    lateinit var searchText: EditText
    lateinit var searchButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val presenter = SearchSubPresenter(this)
        searchText = EditText(this)
        searchButton = Button(this)
        searchButton.text = "搜索"
        searchButton.setOnClickListener {
            // The !! throws NullPointerException when the session params hold no uid, so no
            // request is sent without one.
            presenter.searchSubColumns(intent.getStringExtra("cid") ?: "0", SessionUtils.getRequestParams()["uid"]!!, searchText.text.toString())
        }
        val listView = ListView(this)
        adapter = SubMyListAdapter(rows, this, this)
        listView.adapter = adapter
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(searchText)
        layout.addView(searchButton)
        layout.addView(listView)
        setContentView(layout)
    }

    override fun searchSubColumnsView(result: String) {
        rows.clear()
        try {
            rows.addAll(subRows(result))
        } catch (e: Exception) {
            searchText.error = result
        }
        adapter.notifyDataSetChanged()
    }
}
