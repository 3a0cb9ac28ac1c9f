/*
 * Callbacks through which the detail screen's presenter reports loading state, errors and the
 * item's base info. It also delivers a page of questions with its paging values, and each follow
 * answer.
 */
package h6;

import com.galvovex.lvliang.quanerioPlus.bean.QuaneRioPlusMainInfoResponse;
import com.galvovex.lvliang.quanerioPlus.bean.QuaneRioPlusQuestListResponse;

public interface QuaneRioDetailView {
    void showLoading();

    void hideLoading();

    void showError(String message);

    void getQuaneRioPlusBaseInfo(QuaneRioPlusMainInfoResponse mainInfo);

    void getQuaneRioPlusQuestionListData(boolean haveMore, int rowNumber, int lastFileID, QuaneRioPlusQuestListResponse questions);

    void followResult(String result, int type);
}
