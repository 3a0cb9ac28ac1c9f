/*
 * Receives a column detail answer with its success flag, and hides loading.
 */
package views

interface SubDetailView {
    fun getSubDetailViewK(isSuccess: Boolean, result: String)

    fun hideLoading()
}
