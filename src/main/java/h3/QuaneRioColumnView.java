package h3;

import com.galvovex.lvliang.home.model.QuaneRioListResponse;

import java.util.List;

public interface QuaneRioColumnView {
    void showLoading();

    void hideLoading();

    void showError(String message);

    /** type 0: the plain list, type 1: the column list; list is null when there is nothing. */
    void setQuaneRioList(List<QuaneRioListResponse.ListEntity> list, int type);

    void setLoadMoreState(boolean hasMore, int lastId, int type, int versionNo);

    void followResult(String result, int type);
}
