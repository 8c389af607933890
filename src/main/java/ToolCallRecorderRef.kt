/*
 * Internal function value that passes each ToolCallRecord straight to the recorder's record
 * method.
 */
package unnamed

internal class ToolCallRecorderRef(private val receiver: ToolCallRecorder) : (ToolCallRecord) -> Unit  {
    fun record2(record: ToolCallRecord): Unit = receiver.record(record)
    override fun invoke(p1: ToolCallRecord): Unit =record2(p1)
}
