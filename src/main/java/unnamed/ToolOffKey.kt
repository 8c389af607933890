package unnamed

/** An approval for a tool under a global mode. */
data class ToolOffKey(
    val toolName: String,
    val globalMode: ApprovalMode,
) : ApprovalKey() {
    /**
     * The string is labelled GlobalTool, not the class name.
     */
    override fun toString(): String = "GlobalTool(toolName=$toolName, globalMode=$globalMode)"
}
