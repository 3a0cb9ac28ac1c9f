/*
 * Forwards paging requests for the user's subscriptions to a MySubLoader, which is created on
 * first call and then reused, always with a page size of 10.
 */
package app.subscribe.presenter

import com.galvovex.lvliang.welcome.presenter.BasePresenter
import views.MySubView

class MySubPresenter(mySubViewK: MySubView
) : BasePresenter {

    private var view: MySubView
    private var loader: MySubLoader? = null

    fun loadMySubs(start: Int, end: Int, pageNum: String, cid: String, isShowAr: String) {
        if (null == loader) {
            loader = MySubLoader(null, view, null)
        }
        // isShowAr is passed before cid here, the reverse of this method's own order.
        loader?.load(start, end, 10, pageNum, isShowAr, cid)
    }

    init {
        this.view = mySubViewK
    }

    override fun detach() {

    }

}
