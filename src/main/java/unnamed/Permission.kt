package unnamed

/** What a tool call may do; callers name it Permission, the enum is [ToolPermission]. */
typealias Permission = ToolPermission

/** The tool-call gate's name for it. */
typealias RiskClass = ToolPermission
