package unnamed

/** The tool as a [Mapper], or null if it is none. */
fun asAnswerable(tool: AiToolHandler<*, *>): Mapper<*>? = tool as? Mapper<*>
