package unnamed

/** What a tool call may do; callers name it Permission, the enum is [ToolPermission]. */
typealias Permission = ToolPermission
