/*
 * Lists the columns the user follows under the "cid" extra, which defaults to "0". subRows turns
 * the server's JSON text into one map per list entry. SubMyListAdapter shows those maps from the
 * rows list it shares with the activity. A successful answer replaces the rows in place, so the
 * adapter keeps the same list object.
 */
package com.galvovex.lvliang.subscribe.ui

import android.os.Bundle
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import app.subscribe.adapter.SubMyListAdapter
import app.subscribe.presenter.MySubPresenter
import com.alibaba.fastjson.JSON
import views.MySubView

/** The rows of a column-list answer ({"list": [...]}), keyed as SubMyListAdapter reads them. */
internal fun subRows(json: String): ArrayList<HashMap<String, Any?>> {
    val rows = ArrayList<HashMap<String, Any?>>()
    // A null parse or a missing "list" gives an empty result. Text that is not JSON makes
    // parseObject throw to the caller.
    val list = JSON.parseObject(json)?.getJSONArray("list") ?: return rows
    for (i in 0 until list.size) {
        rows.add(HashMap(list.getJSONObject(i)))
    }
    return rows
}

/** The columns the user follows; a tap opens the column's detail screen. */
class MySubActivityK : AppCompatActivity(), MySubView {
    private val rows = ArrayList<HashMap<String, Any?>>()
    private lateinit var adapter: SubMyListAdapter
    private lateinit var presenter: MySubPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(this)
        adapter = SubMyListAdapter(rows, this, this)
        listView.adapter = adapter
        setContentView(listView)
        presenter = MySubPresenter(this)
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate fetches the list again each time the screen comes
        // back into view.
        presenter.loadMySubs(0, 10, "1", intent.getStringExtra("cid") ?: "0", "0")
    }

    override fun getMySubsView(isSuccess: Boolean, result: String) {
        if (isSuccess) {
            rows.clear()
            rows.addAll(subRows(result))
            adapter.notifyDataSetChanged()
        }
    }
}
