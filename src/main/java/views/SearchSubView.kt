/*
 * Callback a screen implements to receive a column search result as text.
 */
package views

interface SearchSubView {
    fun searchSubColumnsView(result: String)
}
