/*
 * Drives an ask-bar list screen through three independent requests: a paged list fetched by uid
 * and last id, a column list fetched through HttpManager.getColumnList, and a signed follow
 * submission. Each request keeps its Call in a field so cancelRequests can stop it, and every
 * result goes back through QuaneRioColumnView. List results carry a type flag, 0 for the plain list
 * and 1 for the column list. Both compute paging the same way: ten or more entries means more may
 * follow, keyed by the last entry's aid.
 */
package quanerio.presenter;

import android.app.Activity;

import com.galvovex.lvliang.home.model.QuaneRioListResponse;
import com.galvovex.lvliang.util.StringUtils;
import com.galvovex.lvliang.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import h3.QuaneRioColumnView;
import http.HttpManager;
import crypto.EncryptUtils;
import log.Logger;
import retrofit2.Call;
import callback.HttpCallback;

public class QuaneRioColumnPresenter implements BasePresenter {
    private QuaneRioColumnView view;
    private Call listCall;
    private Call[] columnCalls;
    private Call followCall;

    public QuaneRioColumnPresenter(QuaneRioColumnView view) {
        this.view = view;
    }

    @Override
    public void detach() {

    }

    /**
     * Cancels and clears the list and follow calls, but only the first element of the column call
     * array; other elements of that array are not touched.
     */
    public void cancelRequests() {
        if (listCall != null) {
            listCall.cancel();
            listCall = null;
        }
        if (columnCalls != null && columnCalls.length > 0) {
            if (columnCalls[0] != null) {
                columnCalls[0].cancel();
                columnCalls[0] = null;
            }
        }
        if (followCall != null) {
            followCall.cancel();
            followCall = null;
        }
    }


    /**
     * Requests one page of the list; lastId is the aid of the last item already shown, which
     * onListLoaded hands back to the view for the next call.
     */
    public void refreshList(String uid, int rowNumber, int lastId) {
        Logger.d("QuaneRioColumnPresenterIml", "QuaneRioColumnPresenterIml-onMyRefresh-get-rowNumber+" + rowNumber);
        String url = buildListUrl(uid, rowNumber, lastId);
        listCall = HttpManager.getInstance().get(url, new HttpCallback() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(Object result) {
                onListLoaded((String) result);
            }

            @Override
            public void onFail(Object message) {
                onListError((String) message);
            }

            public void onListError(String message) {
                view.setQuaneRioList(null, 0);
                view.hideLoading();
                view.showError(message);

            }

            public void onListLoaded(String dataJson) {
                if (!StringUtils.isEmpty(dataJson)) {
                    QuaneRioListResponse listResponse = QuaneRioListResponse.objectFromData(dataJson);
                    if (listResponse != null && listResponse.getList() != null && listResponse.getList().size() > 0) {
                        // Ten or more entries means another page may exist; e.g. a page of 10
                        // whose last aid is 57 reports (true, 57, 0, 0), while 6 entries report
                        // false.
                        view.setLoadMoreState(listResponse.getList().size() >= 10, listResponse.getList().get(listResponse.getList().size() - 1).getAid(), 0, 0);
                        view.setQuaneRioList(listResponse.getList(), 0);
                    } else {
                        view.setLoadMoreState(false, 0, 0, 0);
                        view.setQuaneRioList(null, 0);
                    }
                } else {
                    // An empty body clears the list but, unlike the empty-list branch above, does
                    // not update the load-more state.
                    view.setQuaneRioList(null, 0);
                }
                view.hideLoading();
            }
        });
    }


    /**
     * Resets HttpManager.requestState to 0 before starting the column request; the returned array
     * of calls is kept for cancelRequests.
     */
    public void loadColumn(Activity activity, int versionNo, String resourceType, int rowNumber, int timeout) {
        HttpManager.getInstance().requestState = 0;
        columnCalls = HttpManager.getInstance().getColumnList(activity, 0, versionNo, resourceType, rowNumber, timeout, new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object requestResult) {
                onColumnLoaded((String) requestResult);
            }

            @Override
            public void onFail(Object message) {
                onColumnError((String) message);
            }

            public void onColumnError(String message) {
                view.setQuaneRioList(null, 1);
            }

            public void onColumnLoaded(String requestResult) {
                try {
                    // The substring check on "list" only filters out bodies without that text; a
                    // body that has it but is not valid JSON throws and ends in the catch below.
                    if (!StringUtils.isEmpty(requestResult) && requestResult.contains("list")) {
                        JSONObject jsonObject = new JSONObject(requestResult);
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        List<QuaneRioListResponse.ListEntity> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject columnJson = jsonArray.getJSONObject(i);
                            QuaneRioListResponse.ListEntity column = new QuaneRioListResponse.ListEntity();
                            // Each column's fileID becomes its aid, so the paging key passed to
                            // setLoadMoreState below is the last fileID.
                            column.setAid(columnJson.optInt("fileID"));
                            column.setTitle(columnJson.optString("title"));
                            if (!StringUtils.isEmpty(columnJson.optString("tag"))) {
                                column.setTag(columnJson.optString("tag"));
                            }
                            if (!StringUtils.isEmpty(columnJson.optString("pic1"))) {
                                column.setImgUrl(columnJson.optString("pic1"));
                            }
                            if (!StringUtils.isEmpty(columnJson.optString("提问开始时间"))) {
                                // Begin and end times get ":00" appended and are set only when
                                // present, so missing ones stay at the entity's default.
                                column.setBeginTime(columnJson.optString("提问开始时间") + ":00");
                            }
                            if (!StringUtils.isEmpty(columnJson.optString("提问结束时间"))) {
                                column.setEndTime(columnJson.optString("提问结束时间") + ":00");
                            }
                            // Every parsed entry is tagged with quanerio type 1.
                            column.setQuanerioType(1);

                            list.add(column);
                        }
                        // Same ten-entry rule as the plain list, but reported with type 1 and the
                        // caller's versionNo.
                        if (list.size() > 0) {
                            view.setLoadMoreState(list.size() >= 10, list.get(list.size() - 1).getAid(), 1, versionNo);
                            view.setQuaneRioList(list, 1);
                        } else {
                            view.setLoadMoreState(false, 0, 1, versionNo);
                            view.setQuaneRioList(null, 1);
                        }
                    } else {
                        view.setLoadMoreState(false, 0, 1, versionNo);
                        view.setQuaneRioList(null, 1);
                    }
                } catch (Exception e) {
                    Logger.d("JSON", "JSON:" + e.getMessage());
                    view.setLoadMoreState(false, 0, 1, versionNo);
                    view.setQuaneRioList(null, 1);

                }
            }
        });
    }

    /**
     * uid must be non-null because it is trimmed; a blank uid omits the uid parameter, e.g.
     * rowNumber 20, lastId 0 and uid "  " yield only rowNumber and lastID after the sid.
     */
    private String buildListUrl(String uid, int rowNumber, int lastId) {
        return "https://h5.app.example/api/getQuaneRioPlusList?sid=YOUR_SID"
                + "&rowNumber=" + rowNumber
                + "&lastID=" + lastId
                + (StringUtils.isEmpty(uid.trim()) ? "" : "&uid=" + uid);// 用户ID
    }

    /**
     * Posts the signed follow form; a failure reports an empty result string to the view with the
     * same type, while an empty success body reports nothing.
     */
    public void submitFollow(String uid, String askID, String title, int type) {
        String url = buildFollowUrl();
        HashMap hashMap = buildFollowParams(uid, askID, title, type);
        followCall = HttpManager.getInstance().post(url, hashMap, new HttpCallback() {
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
                view.followResult("", type);
            }

            public void onFollowLoaded(String requestResult) {
                if (!StringUtils.isEmpty(requestResult)) {
                    view.followResult(requestResult, type);
                }
            }
        });

    }

    private String buildFollowUrl() {
        return "https://h5.app.example/api/submitQuaneRioPlusFollow";
    }

    /**
     * Signs the sid, uid and id joined in that order; any exception makes this return null, and
     * that null is passed straight to post.
     */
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

}
