package unnamed

/** An approval for a tool under a global mode. */
data class ToolOffKey(
    val toolName: String,
    val globalMode: ToolPermission2,
) : ApprovalKey() {
    /**
     * The string is labelled GlobalTool, not the class name.
     */
    override fun toString(): String = "GlobalTool(toolName=$toolName, globalMode=$globalMode)"
}
