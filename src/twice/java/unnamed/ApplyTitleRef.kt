/*
 * Function object that forwards each call to the given pane's applyTitle.
 */
package unnamed

private class ApplyTitleRef(private val receiver: ChartEditPane) : () -> Unit {
    override fun invoke() = receiver.applyTitle()
}
