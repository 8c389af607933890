/*
 * Function object that forwards each call to the given pane's clearColumns method.
 */
package unnamed

private class ClearColumnsRef(private val receiver: ChartEditPane) : () -> Unit {
    override fun invoke() = receiver.clearColumns()
}
