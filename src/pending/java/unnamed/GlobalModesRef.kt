package unnamed

/**
 * Function object passing a set of names to the gate's global mode lookup.
 */
private class GlobalModesRef(private val receiver: ToolCallGate) : (Set<String>) -> Map<String, ApprovalMode> {
    override fun invoke(values: Set<String>): Map<String, ApprovalMode> = receiver.globalModesWithin(values)
}
