/*
 * Wraps a DataTypeInput so its checkWarns can be passed as a no-argument function.
 */
package unnamed

private class CheckWarnsReference(private val receiver: DataTypeInput) : () -> Unit {
    override fun invoke() {
        receiver.checkWarns()
    }
}
