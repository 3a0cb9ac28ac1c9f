package views

interface MySubView {
    /** The raw answer of the my-subscriptions request, or its error text when it failed. */
    fun getMySubsView(isSuccess: Boolean, result: String)
}
