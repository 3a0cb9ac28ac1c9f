/*
 * Loads a subscribed column's detail page through a signed POST and reports to the view with a
 * success flag and the response text. loadSubDetail derives isUserSubscribe from userID and takes
 * uid from the session parameters. It builds the sign data from the same values that go into the
 * URL and keeps the returned Call so cancelRequest can cancel it. detach clears the view, so
 * callbacks that arrive afterwards do nothing.
 */
package app.subscribe.presenter

import com.galvovex.lvliang.common.SessionUtils
import com.galvovex.lvliang.util.StringUtils
import com.galvovex.lvliang.welcome.presenter.BasePresenter
import views.SubDetailView
import http.HttpManager
import log.Logger
import org.json.JSONException
import retrofit2.Call
import callback.HttpCallback

class SubDetailPresenter(subDetailViewK: SubDetailView
) : BasePresenter {

    var view: SubDetailView? = subDetailViewK
        private set
    private var call: Call<*>? = null

    fun loadSubDetail(userID: String, cid: String, uid: String, pageNum: String, lastFileID: String, rowNumber: String, isShowAr: String) {
        var isShowAr=isShowAr
        // An empty userID, or one that is "0" after trimming, gives "0". Any other value gives "1"
        // and also forces isShowAr to "1". For example, " 0 " counts as not a user subscription.
        var isUserSubscribe = "0"
        if (StringUtils.isEmpty(userID) || "0" == userID.trim()) {
            isUserSubscribe = "0"
        } else {
            isUserSubscribe = "1"
            isShowAr = "1"
        }

        val headers = SessionUtils.getRequestParams()
        // The request uses the session's uid, which becomes "null" if the key is missing, for both
        // the URL and the sign data.
        val uid = "${headers["uid"]}"
        // retryCount is set on the shared HttpManager instance, not on this call alone.
        HttpManager.getInstance().retryCount = 0
        // The order must match the server's: uid, cid, isUserSubscribe, rowNumber, lastFileID,
        // isShowAr, with pageNum left out. For example, "5", "12", "0", "20", "0", "0" give
        // "51202000".
        val signData = uid + cid + isUserSubscribe + rowNumber + lastFileID + isShowAr
        call = HttpManager.getInstance().post("/subscribe/getSubDetailDy", buildSubDetailUrl(isUserSubscribe, cid, uid, pageNum, lastFileID, rowNumber, isShowAr), signData,
                object : HttpCallback {

                    override fun onSuccess(result: Any?) {
                        handleSuccess(result as String?)
                    }

                    override fun onFail(result: Any?) {
                        handleFailure(result as String?)
                    }

                    override fun onStart() {

                    }

                    fun handleSuccess(result: String?) {
                        // A null or empty response is ignored entirely; neither getSubDetailViewK
                        // nor hideLoading is called, so the loading state stays.
                        if (result != null && result.length > 0) {
                            try {
                                if (null != view && !StringUtils.isEmpty(result)) {
                                    Logger.e("======SubDetailPresenterImlK.getSubDetailData==", "" + result)
                                    view?.getSubDetailViewK(true, result)
                                    view?.hideLoading()
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                val errorMessage: String? = e.message
                                handleFailure(errorMessage)
                            }
                        }
                    }

                    fun handleFailure(result: String?) {
                        if (null != view) {
                            Logger.e("======SubDetailPresenterImlK.getSubDetailData.false==", "" + result)
                            // A null failure message is turned into "" so the view always receives
                            // a non-null string.
                            if (result != null) {
                                view?.getSubDetailViewK(false, result)
                            } else {
                                view?.getSubDetailViewK(false, "")
                            }
                            view?.hideLoading()
                        }
                    }
                })
    }

    /**
     * Only the most recent Call is kept, so earlier requests from repeated loadSubDetail calls
     * cannot be cancelled here.
     */
    fun cancelRequest() {
        if (call != null) {
            call!!.cancel()
        }
    }

    /**
     * Every value is appended as given, without URL encoding.
     */
    fun buildSubDetailUrl(isUserSubscribe: String, cid: String, uid: String, pageNum: String, lastFileID: String, rowNumber: String, isShowAr: String): String {
        val apiUrl = "https://h5.newsapp.example/api/"
        return apiUrl.replace("api/", "") + "subscribe/getSubDetailDy?sid=SITE_ID&cid=" + cid + "&uid=" + uid +
                "&isUserSubscribe=" + isUserSubscribe + "&pageNum=" + pageNum + "&lastFileID=" + lastFileID + "&rowNumber=" + rowNumber + "&isShowAr=" + isShowAr
    }

    override fun detach() {
        view = null
    }

}
