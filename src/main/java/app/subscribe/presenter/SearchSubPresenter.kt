/*
 * Runs a subscribed-column search over GET and passes the raw response string to the view. Success
 * and failure both call searchSubColumnsView, so the view has to tell them apart by content. Once
 * detach clears the view, results that arrive later are dropped.
 */
package app.subscribe.presenter

import com.galvovex.lvliang.util.StringUtils
import com.galvovex.lvliang.welcome.presenter.BasePresenter
import views.SearchSubView
import http.HttpManager
import log.Logger
import callback.HttpCallback
import java.net.URLEncoder

class SearchSubPresenter(searchSubViewK: SearchSubView
) : BasePresenter{

    var view: SearchSubView? = searchSubViewK
        private set

    fun searchSubColumns(cid:String, uid:String, searchColName:String) {
        HttpManager.getInstance().get(buildSearchUrl(cid, uid, searchColName), object : HttpCallback {

            // The result is cast to a non-null String, so a null result throws instead of reaching
            // the view.
            override fun onSuccess(result: Any?) {
                handleSuccess(result as String)
            }

            override fun onFail(result: Any?) {
                handleFailure(result as String)
            }

            override fun onStart() {

            }

            fun handleSuccess(result: String) {
                // An empty success response is ignored, so the view gets no call at all.
                if (null != view && !StringUtils.isEmpty(result)) {
                    Logger.e("======SubSearchPresenterImlK.getSearSubColumnsData==", "" + result)
                    view?.searchSubColumnsView(result)
                }
            }

            fun handleFailure(result: String) {
                if (null != view) {
                    Logger.e("======SubSearchPresenterImlK.getSearSubColumnsData.false==", "" + result)
                    // Failure text goes to the same view method, even when it is empty.
                    view?.searchSubColumnsView(result)
                }
            }

        })
    }

    fun buildSearchUrl(cid: String, uid: String, searchColName: String): String {
        // "api/" is removed, so the search path hangs off the host root. For example, cid "12",
        // uid "" and name "a b" give
        // "subscribe/searchSubColumns?sid=SITE_ID&cid=12&searchColName=a+b". Only searchColName is
        // encoded; cid and uid are appended as given.
        val apiUrl = "https://h5.newsapp.example/api/"
        // With an empty uid the uid parameter is left out entirely. searchColName is URL-encoded.
        return if (uid == "") {
            apiUrl.replace("api/", "") + "subscribe/searchSubColumns" +
                    "?sid=SITE_ID&cid=" + cid + "&searchColName=" + URLEncoder.encode(searchColName, "UTF-8")
        } else {
            apiUrl.replace("api/", "") + "subscribe/searchSubColumns" +
                    "?sid=SITE_ID&cid=" + cid + "&uid=" + uid + "&searchColName=" + URLEncoder.encode(searchColName, "UTF-8")
        }
    }

    override fun detach() {
        view = null
    }

}
