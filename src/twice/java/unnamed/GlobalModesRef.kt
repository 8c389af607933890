/*
 * Function object that passes a set of values to the gate's globalModesWithin.
 */
package unnamed

private class GlobalModesRef(private val receiver: ToolCallGate) : (Set<String>) -> Map<String, ToolPermission2> {
    override fun invoke(values: Set<String>): Map<String, ToolPermission2> = receiver.globalModesWithin(values)
}
