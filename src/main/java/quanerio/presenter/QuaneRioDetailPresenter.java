/*
 * Loads an ask-bar detail page and its question list, and submits new questions and follows,
 * reporting to QuaneRioDetailView. loadDetail fetches the detail first and, only on a non-empty
 * body, chains into loadQuestions. loadQuestions resolves the host through HttpManager.getToken
 * and hands the rest to QuestionListLoader, whose response callback reads this presenter's view
 * and retryCount directly. Question requests are signed with EncryptUtils over session values from
 * SessionUtils.getRequestParams, keyed by a value derived from the host and the API path. Setting
 * view to null in cancelRequests turns every later view update into a no-op.
 */
package quanerio.presenter;

import com.galvovex.lvliang.quanerioPlus.bean.QuaneRioPlusMainInfoResponse;
import com.galvovex.lvliang.common.SessionUtils;
import com.galvovex.lvliang.util.StringUtils;
import com.galvovex.lvliang.welcome.presenter.BasePresenter;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import h4.QuaneRioApi;
import h4.ServiceFactory;
import h6.QuaneRioDetailView;
import http.HttpManager;
import crypto.EncryptUtils;
import log.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import callback.HttpCallback;

/**
 * 详情界面提问
 */

public class QuaneRioDetailPresenter implements BasePresenter {
    /**
     * Package-visible so QuestionListLoader and QuestionListResponseCallback can check it; it is
     * null after cancelRequests.
     */
    QuaneRioDetailView view;
    private Call detailCall;
    private Call questionCall;
    /**
     * Counts consecutive reloads of an empty question page; QuestionListResponseCallback raises it
     * up to 3 and resets it to 0 once a result is delivered.
     */
    public int retryCount = 0;
    private QuaneRioApi quaneRioApi;
    Call addCall;

    public QuaneRioDetailPresenter(QuaneRioDetailView view) {
        this.view = view;
    }

    @Override
    public void detach() {

    }

    /**
     * Drops the view before cancelling, so callbacks that still arrive find it null and skip their
     * updates.
     */
    public void cancelRequests() {
        if (view != null) {
            view = null;
        }
        if (detailCall != null) {
            detailCall.cancel();
        }
        if (questionCall != null) {
            questionCall.cancel();
        }
    }

    /**
     * title is not used; uid is read from the session and passed joined with aid into getWithSign.
     */
    public void loadDetail(String aid, String title, String pageNum) {
        HashMap hashMap = SessionUtils.getRequestParams();
        String uid = (String) hashMap.get("uid");
        // Resets HttpManager.requestState to 0 before this request, as loadColumn does.
        HttpManager.getInstance().requestState = 0;
        String url = buildDetailUrl(aid, uid);
        detailCall = HttpManager.getInstance().getWithSign("/api/getQuaneRioPlusDetailDy", url, uid + aid, new HttpCallback() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(Object requestResult) {
                onDetailLoaded((String) requestResult);
            }

            @Override
            public void onFail(Object message) {
                onDetailError((String) message);
            }

            public void onDetailError(String message) {
                if (view != null) {
                    // On failure the view still receives a fresh empty response object rather than
                    // null, followed by hide-loading and the error.
                    view.getQuaneRioPlusBaseInfo(new QuaneRioPlusMainInfoResponse());
                    view.hideLoading();
                    view.showError(message);
                }
            }

            public void onDetailLoaded(String dataJson) {
                if (view != null) {
                    if (!StringUtils.isEmpty(dataJson)) {
                        QuaneRioPlusMainInfoResponse mainInfoResponse = QuaneRioPlusMainInfoResponse.objectFromData(dataJson);
                        view.getQuaneRioPlusBaseInfo(mainInfoResponse);
                        // The question list is requested only after a non-empty detail body; uid
                        // lands in the title slot of loadQuestions, which ignores it.
                        loadQuestions(aid, uid, pageNum);
                    } else {
                        onDetailError("empty response");
                    }
                }
            }
        });
    }


    /**
     * Ignores title and reads uid from the session again; the host is resolved first, and
     * QuestionListLoader signs and sends the request once the host arrives.
     */
    public void loadQuestions(String aid, String title, String pageNum) {

        HashMap hashMap = SessionUtils.getRequestParams();
        String uid = (String) hashMap.get("uid");
        questionCall = HttpManager.getInstance().getToken(new QuestionListLoader(this, aid, uid, pageNum));

    }


    /**
     * askID and pageNum are added only when non-empty; uid, deviceID, source and sign are always
     * added, so a null value appears as the text null.
     */
    final String buildQuestionListUrl(String aid, String uid, String pageNum, String deviceID, String source,
                                      String sign) {
        String url = "https://h5.app.example/api/getAskPlusQuestionListDy?sid=YOUR_SID" + (StringUtils.isEmpty(aid) ? "" : "&askID=" + aid);
        url = url + (StringUtils.isEmpty(pageNum) ? "" : "&pageNum=" + pageNum);
        url = url + "&uid=" + uid;
        url = url + "&deviceID=" + deviceID;
        url = url + "&source=" + source;
        url = url + "&sign=" + sign;
        return url;
    }

    /**
     * Runs in two asynchronous steps: resolve the host, then sign and post the question; results
     * reach the caller's callback, not the view.
     */
    public void addQuestion(String content, String askStatus, String aid, HttpCallback callback) {
        HttpManager.getInstance().getToken(new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                submitQuestion((String) result);
            }

            @Override
            public void onFail(Object message) {
                onSubmitError((String) message);
            }

            public void submitQuestion(String host) {
                HashMap hashMap = SessionUtils.getRequestParams();
                String uid = (String) hashMap.get("uid");
                try {
                    HashMap params = buildQuestionParams(content, uid, askStatus, aid);
                    params.put("deviceID", hashMap.get("deviceID"));
                    params.put("source", hashMap.get("source"));
                    String deviceID = (String) hashMap.get("deviceID");
                    String source = (String) hashMap.get("source");
                    String version = (String) hashMap.get("version");
                    String time = (String) hashMap.get("timeStamp");
                    String nonce = (String) hashMap.get("nonce");
                    String tenant = (String) hashMap.get("tenant");
                    String signKey = StringUtils.buildSignKey(host, "/api/addQuaneRioPlusQuestionDy");
                    String appVersion = (String) hashMap.get("appVersion");
                    String resVersion = (String) hashMap.get("resVersion");
                    // The signature input joins tenant, nonce, time, version, appVersion,
                    // resVersion, uid, aid, content, deviceID and source in this order, keyed by
                    // the host-derived signKey; reordering changes the signature.
                    String sign = EncryptUtils.sign(signKey, tenant + nonce + time + version + appVersion + resVersion + uid + params.get("aid") + params.get("content") + deviceID + source);
                    params.put("sign", sign);
                    quaneRioApi = (QuaneRioApi) ServiceFactory.create(QuaneRioApi.class);
                    String url = buildAddQuestionUrl();
                    String body = StringUtils.buildRequestBody(null, params);

                    addCall = quaneRioApi.postAddQuestion(body, url, params, tenant, host, time, nonce, version, (String) hashMap.get("UserAgent"));

                    addCall.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable t) {
                            callback.onFail("");
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (response != null && response.isSuccessful()) {
                                callback.onSuccess(response.body().toString());
                            } else {
                                callback.onFail("");
                            }
                        }
                    });
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }

            }

            public void onSubmitError(String message) {
                callback.onFail(message);
            }
        });
    }


    /**
     * Collects the form fields that the question signature and post read; the map is always
     * returned, even when some values are null.
     */
    private HashMap buildQuestionParams(String content, String uid, String askStatus, String aid) {
        HashMap hashMap = new HashMap();
        try {
            hashMap.put("sid", "YOUR_SID");
            hashMap.put("content", content);
            hashMap.put("uid", uid);
            hashMap.put("askStatus", askStatus);
            hashMap.put("aid", aid);
        } catch (Exception e) {
        }
        return hashMap;
    }

    private String buildAddQuestionUrl() {
        return "https://h5.app.example/api/addQuaneRioPlusQuestionDy";
    }

    private String buildFollowUrl() {
        return "https://h5.app.example/api/submitQuaneRioPlusFollow";
    }

    private HashMap buildFollowParams(String uid, String id, String title, int type) {
        try {
            String followSignKey = "YOUR_SID" + uid + id;
            String sign = EncryptUtils.sign("YOUR_FOLLOW_SIGN_KEY", followSignKey);
            HashMap hashMap = new HashMap();
            hashMap.put("sid", "YOUR_SID");
            hashMap.put("aid", id);
            hashMap.put("uid", uid);
            hashMap.put("sign", sign);
            hashMap.put("type", type + "");
            Logger.d("getFollowAskHashMap", "getFollowAskHashMap-hashMap:" + hashMap);
            return hashMap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike the other requests, the returned call is not stored, so cancelRequests cannot stop
     * it; clearing the view still silences its result.
     */
    public void follow(String uid, String aid, String title, int type) {
        String url = buildFollowUrl();
        HashMap hashMap = buildFollowParams(uid, aid, title, type);
        HttpManager.getInstance().post(url, hashMap, new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object requestResult) {
                onFollowLoaded((String) requestResult);
            }

            @Override
            public void onFail(Object message) {
                onFollowError((String) message);
            }

            public void onFollowError(String message) {
                if (view != null) {
                    view.followResult("", type);
                }
            }

            public void onFollowLoaded(String requestResult) {
                if (view != null && !StringUtils.isEmpty(requestResult)) {
                    view.followResult(requestResult, type);
                }
            }
        });
    }

    /**
     * The uid parameter is not used; the uid value comes from the session instead, and aid is
     * added only when non-empty.
     */
    private String buildDetailUrl(String aid, String uid) {
        String url = "https://h5.app.example/api/getQuaneRioPlusDetailDy?sid=YOUR_SID";
        url += StringUtils.isEmpty(aid) ? "" : "&aid=" + aid;
        url = url + "&uid=" + SessionUtils.getRequestParams().get("uid");

        return url;
    }
}
