/*
 * Function object forwarding a possibly null source to the pane's sourcePicked.
 */
package unnamed

private class SourcePickedRef(private val receiver: ChartEditPane) : (BiDataSource?) -> Unit {
    override fun invoke(source: BiDataSource?) = receiver.sourcePicked(source)
}
