/*
 * Wraps a ToolCallRecorder as a function that forwards each ToolCallRecord to its record method.
 */
package unnamed

internal class ToolCallRecordReference(private val receiver: ToolCallRecorder) : (ToolCallRecord) -> Unit {
    private fun record(entry: ToolCallRecord) = receiver.record(entry)
    override fun invoke(p1: ToolCallRecord) = record(p1)
}
