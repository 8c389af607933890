package unnamed

/**
 * What the tool-call gate reads the approval modes, projects and connections from.
 */
interface ToolPermissionSource {
    /** The open projects, each with the preset active when it was listed. */
    fun listTools(): List<GateProject>

    /** A tool's mode under the preset [presetId]. */
    fun resolveMode(presetId: String, tool: ToolDefinition): ApprovalMode

    /** The mode a tool gets from the general settings. */
    fun resolveDefaultMode(tool: ToolDefinition): ApprovalMode

    /** The connections whose AI access the user turned on. */
    fun listGroups(): List<ConnectionInfo>

    /** Whether Read-Only Mode is on, which refuses every tool that runs the AI's own SQL. */
    val isAvailable: Boolean
}
