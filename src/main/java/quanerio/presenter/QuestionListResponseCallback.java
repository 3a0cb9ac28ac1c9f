/*
 * Handles the question-list reply: parses the paging fields, reloads empty pages a bounded number
 * of times through the presenter, and otherwise hands the parsed list to the view.
 */
package quanerio.presenter;

import com.galvovex.lvliang.quanerioPlus.bean.QuaneRioPlusQuestListResponse;
import com.galvovex.lvliang.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class QuestionListResponseCallback implements Callback {
    final QuestionListLoader loader;

    QuestionListResponseCallback(QuestionListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        loader.onError("");
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response != null && response.isSuccessful()) {
                String dataJson = response.body().toString();
                if (!StringUtils.isEmpty(dataJson)) {
                    JSONObject jsonObject = new JSONObject(dataJson);
                    // Absent fields default to haveMore true and -1 for rowNumber and lastId; a -1
                    // disables the reload below.
                    boolean haveMore = jsonObject.optBoolean("haveMore", true);
                    int rowNumber = jsonObject.optInt("rowNumber", -1);
                    int lastId = jsonObject.optInt("lastFileID", -1);
                    if (loader.presenter.view != null) {
                        QuaneRioPlusQuestListResponse quesListResponse = QuaneRioPlusQuestListResponse.objectFromData(dataJson);
                        // 列表为空但仍标记有更多数据时，最多重新请求 3 次
                        if (loader.presenter.retryCount < 3 && haveMore && rowNumber > 0 && lastId > 0 && quesListResponse != null && quesListResponse.getList().size() == 0) {
                            // Example: three empty pages in a row each trigger a reload, raising
                            // retryCount to 3; a fourth empty page is delivered and resets it to
                            // 0.
                            loader.presenter.loadQuestions(loader.askId, loader.uid, loader.pageNum);
                            loader.presenter.retryCount++;
                        } else {
                            loader.presenter.retryCount = 0;
                            loader.presenter.view.getQuaneRioPlusQuestionListData(haveMore, rowNumber, lastId, quesListResponse);
                        }
                    }
                }

            } else {
                // A null or unsuccessful response goes through onFailure and reports an empty
                // error.
                onFailure(null, null);
            }
        } catch (Exception e) {
            // Parse errors and any other exception are also reported as an empty error.
            e.printStackTrace();
            loader.onError("");
        }
    }
}
