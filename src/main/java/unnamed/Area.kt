package unnamed

/** The part of the program a tool works on; callers name it Area, the enum is [ToolCategory]. */
typealias Area = ToolCategory
