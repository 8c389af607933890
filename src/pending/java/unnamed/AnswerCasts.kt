package unnamed

/** The tool as a [Mapper], or null if it is none. */
fun asAnswerable(tool: ToolDefinition): Mapper? = tool as? Mapper
