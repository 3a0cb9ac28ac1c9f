/*
 * Handles the second step of loading questions: once HttpManager.getToken delivers the host, it
 * signs the session values together with askId, uid and pageNum. It then builds the URL through
 * the presenter and enqueues the list call with QuestionListResponseCallback. Failures hide
 * loading and show the error on the presenter's view, but only while the view is still attached.
 */
package quanerio.presenter;

import com.galvovex.lvliang.ReaderApplication;
import com.galvovex.lvliang.common.SessionUtils;
import com.galvovex.lvliang.util.StringUtils;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import h4.QuaneRioApi;
import h4.ServiceFactory;
import crypto.EncryptUtils;
import callback.HttpCallback;

class QuestionListLoader implements HttpCallback {
    final QuaneRioDetailPresenter presenter;
    final String askId;
    final String uid;
    final String pageNum;

    QuestionListLoader(QuaneRioDetailPresenter presenter, String askId, String uid, String pageNum) {
        this.presenter = presenter;
        this.askId = askId;
        this.uid = uid;
        this.pageNum = pageNum;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Object result) {
        requestQuestions((String) result);
    }

    @Override
    public void onFail(Object message) {
        onError((String) message);
    }

    /**
     * Shared by the host failure, the signing failure and the response callback, which passes an
     * empty message.
     */
    public void onError(String message) {
        if (presenter.view != null) {
            presenter.view.hideLoading();
            presenter.view.showError(message);
        }
    }

    public void requestQuestions(String host) {
        HashMap hashMap = SessionUtils.getRequestParams();
        try {
            String deviceID = (String) hashMap.get("deviceID");
            String source = (String) hashMap.get("source");
            String nonce = (String) hashMap.get("nonce");
            String tenant = (String) hashMap.get("tenant");
            String time = (String) hashMap.get("timeStamp");
            String version = (String) hashMap.get("version");
            // Unlike the other values, the public version comes from the app configuration rather
            // than the session map.
            String pubVersion = ReaderApplication.getInstace().configBean.EngineerSetting.appVersion;
            String resVersion = (String) hashMap.get("resVersion");
            String signKey = StringUtils.buildSignKey(host, "/api/getAskPlusQuestionListDy");
            // Here askId precedes uid, whereas the add-question signature puts uid before aid.
            String sign = EncryptUtils.sign(signKey, tenant + nonce + time + version + pubVersion + resVersion + askId + uid + pageNum + deviceID + source);
            String url = presenter.buildQuestionListUrl(askId, uid, pageNum, deviceID, source, sign);
            QuaneRioApi quaneRioApi = (QuaneRioApi) ServiceFactory.create(QuaneRioApi.class);
            String body = StringUtils.buildRequestBody(url, null);
            quaneRioApi.getQuestionList(body, url, tenant, host, time, nonce, version, (String) hashMap.get("UserAgent"))
                    .enqueue(new QuestionListResponseCallback(this));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            // A signing failure is reported with an empty message, so loading is still hidden.
            onError("");
        }
    }
}
