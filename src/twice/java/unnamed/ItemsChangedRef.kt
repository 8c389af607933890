/*
 * Function object that forwards each call to the pane's itemsChanged method.
 */
package unnamed

private class ItemsChangedRef(private val receiver: ChartEditPane) : () -> Unit {
    override fun invoke() = receiver.itemsChanged()
}
