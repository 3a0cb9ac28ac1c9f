package app.subscribe.presenter

import android.app.Activity
import callback.HttpCallback
import com.galvovex.lvliang.common.SessionUtils
import http.HttpManager
import retrofit2.Call
import views.MySubView

/**
 * Loads the columns that the user follows, count rows from start, and hands the raw answer to the
 * view. A new load cancels the one still running; nothing is delivered once the activity is
 * finishing.
 */
class MySubLoader(private val activity: Activity?, private val view: MySubView, private var call: Call<*>?) {

    fun load(start: Int, end: Int, count: Int, pageNum: String, isShowAr: String, cid: String) {
        call?.cancel()
        val uid = SessionUtils.getRequestParams()["uid"]
        val url = "https://h5.newsapp.example/subscribe/getMySubscribe?sid=SITE_ID&cid=" + cid + "&uid=" + uid +
                "&start=" + start + "&end=" + end + "&count=" + count + "&pageNum=" + pageNum + "&isShowAr=" + isShowAr
        call = HttpManager.getInstance().get(url, object : HttpCallback {
            override fun onStart() {
            }

            override fun onSuccess(result: Any?) {
                if (activity?.isFinishing != true) {
                    view.getMySubsView(true, result as String)
                }
            }

            override fun onFail(message: Any?) {
                if (activity?.isFinishing != true) {
                    view.getMySubsView(false, "${message ?: ""}")
                }
            }
        })
    }
}
