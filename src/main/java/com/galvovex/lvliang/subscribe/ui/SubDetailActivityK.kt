/*
 * Shows one column using the "columnFullName", "logourl", "userID" and "cid" extras, and lists its
 * article titles a page of ROWS at a time. Each page request sends lastFileID, the fileID of the
 * last article received, and the answer's titles are appended. This lets the more button carry on
 * from where the list ended. Each page also carries isFollow, which sets the follow button, and a
 * click sends the opposite state to SubFollowPresenter. Subclasses change only layoutId, and their
 * layout must contain every view id that onCreate looks up.
 */
package com.galvovex.lvliang.subscribe.ui

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.subscribe.presenter.SubDetailPresenter
import app.subscribe.presenter.SubFollowPresenter
import callback.HttpCallback
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.galvovex.lvliang.R
import com.galvovex.lvliang.common.SessionUtils
import views.SubDetailView
import views.SubFollowView

/**
 * A column's detail: title and logo from the extras, its articles a page at a time, and a follow
 * button whose label follows the server's answer.
 */
open class SubDetailActivityK : AppCompatActivity(), SubDetailView, SubFollowView {
    private val articles = ArrayList<String>()
    private lateinit var adapter: ArrayAdapter<String>
    private lateinit var presenter: SubDetailPresenter
    private lateinit var followButton: Button
    private lateinit var moreButton: Button
    /**
     * "0" for the first page. Each answer moves it to the fileID of its last entry.
     */
    private var lastFileID = "0"
    private var followed = false

    protected open val layoutId = R.layout.activity_sub_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        findViewById<TextView>(R.id.sub_detail_title)!!.text = intent.getStringExtra("columnFullName")
        Glide.with(this).load(intent.getStringExtra("logourl")).placeholder(R.drawable.holder_big_11)
            .into(findViewById<ImageView>(R.id.sub_detail_logo)!!)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, articles)
        findViewById<ListView>(R.id.sub_detail_list)!!.adapter = adapter
        presenter = SubDetailPresenter(this)
        moreButton = findViewById(R.id.sub_detail_more)!!
        moreButton.setOnClickListener { loadPage() }
        followButton = findViewById(R.id.sub_detail_follow)!!
        followButton.setOnClickListener { follow() }
        loadPage()
    }

    private fun loadPage() {
        presenter.loadSubDetail(intent.getStringExtra("userID") ?: "", cid(), "", "1", lastFileID, ROWS.toString(), "0")
    }

    /**
     * Falls back to "0" when the extra is absent, for both page loads and follow requests.
     */
    private fun cid() = intent.getStringExtra("cid") ?: "0"

    private fun follow() {
        val uid = SessionUtils.getRequestParams()["uid"]!!
        // The fourth argument is "0" when followed, otherwise "1". A new SubFollowPresenter is
        // made on each click.
        SubFollowPresenter(this).subscribeColumn(intent.getStringExtra("userID") ?: "", uid, cid(), if (followed) "0" else "1", object : HttpCallback {
            override fun onStart() {
            }

            override fun onSuccess(result: Any?) {
                // A null parse leaves the label as it is. A missing isFollow reads as false.
                JSON.parseObject(result as String)?.let { showFollowed(it.getBooleanValue("isFollow")) }
            }

            override fun onFail(message: Any?) {
                followButton.error = "$message"
            }
        })
    }

    private fun showFollowed(isFollow: Boolean) {
        followed = isFollow
        followButton.text = if (isFollow) "已订阅" else "订阅"
    }

    override fun getSubDetailViewK(isSuccess: Boolean, result: String) {
        if (!isSuccess) {
            // A failed load shows its message on the more button and leaves lastFileID unchanged,
            // so the next request asks for the same page.
            moreButton.text = result
            return
        }
        val page = JSON.parseObject(result)
        // Every page resets the follow state, so the label tracks the latest answer.
        showFollowed(page.getBooleanValue("isFollow"))
        val list = page.getJSONArray("list")
        for (i in 0 until list.size) {
            articles.add(list.getJSONObject(i).getString("title"))
            lastFileID = list.getJSONObject(i).getString("fileID")
        }
        adapter.notifyDataSetChanged()
        // A short page hides the button. For example, 7 rows with ROWS at 10 hide it, while
        // exactly 10 keep it visible even if nothing follows.
        moreButton.visibility = if (list.size < ROWS) View.GONE else View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<View>(R.id.sub_detail_loading)!!.visibility = View.GONE
    }

    override fun onDestroy() {
        presenter.cancelRequest()
        super.onDestroy()
    }

    companion object {
        const val ROWS = 10
    }
}
