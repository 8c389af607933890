/*
 * Holds one ToolCallRecord with an index and a count, visible only inside this file.
 */
package unnamed

private class CallSlot(
    val call: ToolCallRecord,
    val index: Int,
    val count: Int,
)
