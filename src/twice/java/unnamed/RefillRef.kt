/*
 * Function object that forwards each call to the data sources pane's refill.
 */
package unnamed

private class RefillRef(private val receiver: DataSourcesPane) : () -> Unit {
    override fun invoke() = receiver.refill()
}
