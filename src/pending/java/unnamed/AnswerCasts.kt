package unnamed

/** The tool as a [Mapper], or null if it is none. */
fun asAnswerable(tool: AiTool<*, *>): Mapper<*>? = tool as? Mapper<*>
