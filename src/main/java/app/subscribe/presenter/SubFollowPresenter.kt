/*
 * Sends a subscribe-column request in two steps: it fetches a token, then posts signed parameters
 * built with that token. Results go to the caller's callBackListener. A successful response is
 * decoded first, while failures from either step are passed on as they are. The presenter keeps no
 * view, and detach does nothing.
 */
package app.subscribe.presenter

import com.galvovex.lvliang.common.SessionUtils
import com.galvovex.lvliang.util.StringUtils
import com.galvovex.lvliang.welcome.presenter.BasePresenter
import views.SubFollowView
import http.HttpManager
import crypto.EncryptUtils
import log.Logger
import callback.HttpCallback

class SubFollowPresenter(subFollowViewK: SubFollowView
) : BasePresenter {

    fun subscribeColumn(isUserSubscribe: String, uid: String, cid: String, type: String, callBackListener: HttpCallback) {

        // If the token request fails, callBackListener gets the failure.
        HttpManager.getInstance().getToken(object : HttpCallback {

            override fun onSuccess(result: Any?) {
                // The token is cast to a non-null String, so a null token throws here.
                handleToken(result as String)
            }

            override fun onFail(result: Any?) {
                handleFailure(result as String)
            }

            override fun onStart() {

            }

            fun handleToken(result: String) {
                // The session parameters are read once, so the same nonce and deviceID are used in
                // the parameters, the signature, the request headers and the decoding of the
                // response.
                val headers=SessionUtils.getRequestParams()
                val deviceID="${headers["deviceID"]}"
                // The nonce may be null. The parameters then get the text "null", while the raw
                // value goes to postSigned and to decodeResponse.
                val nonce=headers["nonce"]

                HttpManager.getInstance().postSigned(getSubFollowUrl(),buildSubFollowParams(uid,cid,type,isUserSubscribe,deviceID,result,"$nonce",headers),headers,nonce,result,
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
                         // The response is decoded with the same nonce and deviceID that were
                         // sent, and only the decoded text reaches the listener.
                         val decodedResult=StringUtils.decodeResponse(nonce,deviceID,result)
                         Logger.e("==subColFollow.success.result==", decodedResult)
                         callBackListener.onSuccess(decodedResult)
                     }

                     fun handleFailure(result: String?) {
                         // Failures are forwarded without decoding.
                         callBackListener.onFail(result)
                         Logger.e("==subColFollow.fail.result==", result)
                     }

                 })

            }

            fun handleFailure(result: String) {
                Logger.d("CommitJiFenUserBehavior", "-CommitJiFenUserBehavior2-onFail:" + result)
                callBackListener.onFail(result)
            }

        })
    }

    fun buildSubFollowParams(uid: String, cid: String, type: String, isUserSubscribe: String, deviceID: String, token: String, nonce: String, headers: HashMap<String, String>): HashMap<String,String>{
        val subColFollowMap: HashMap<String,String> = HashMap()
        val urlAfter="/subscribe/subColFollowDy"
        // the sign covers the header values and the request parameters
        val plainData=headers.get("tenant") + nonce + headers.get("timeStamp") + headers.get("version") + headers.get("appVersion") + headers.get("resVersion") + uid + cid + type + deviceID + headers.get("source")
        // The key comes from the token and the request path. The signed text joins tenant, nonce,
        // timeStamp, version, appVersion, resVersion, uid, cid, type, deviceID and source in that
        // order, and any missing header adds "null". isUserSubscribe is not signed.
        val sign=EncryptUtils.sign(StringUtils.buildSignKey(token,urlAfter),plainData)

        subColFollowMap.put("sid","SITE_ID");
        subColFollowMap.put("cid",cid);
        subColFollowMap.put("uid",uid);
        subColFollowMap.put("type",type);
        // An empty isUserSubscribe is sent as "0".
        if(StringUtils.isEmpty(isUserSubscribe)){
            subColFollowMap.put("isUserSubscribe","0");
        }else{
            subColFollowMap.put("isUserSubscribe",isUserSubscribe);
        }
        subColFollowMap.put("deviceID",deviceID);
        subColFollowMap.put("source","${headers.get("source")}");
        subColFollowMap.put("sign",sign);

        Logger.d("=====subColFollowMap=====","subColFollowMap:"+subColFollowMap);

        return subColFollowMap
    }

    /**
     * This path has to match urlAfter in buildSubFollowParams, because the signing key is built
     * from that path.
     */
    fun getSubFollowUrl():String{
        val apiUrl = "https://h5.newsapp.example/api/"
        return apiUrl.replace("api/","")+"subscribe/subColFollowDy"
    }

    override fun detach() {

    }

}
