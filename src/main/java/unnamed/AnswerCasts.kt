package unnamed

/** The tool as a [Mapper], or null if it is none. */
@Suppress("UNCHECKED_CAST")
fun asAnswerable(tool: AiToolHandler<Any?, Any?>): Mapper<Any>? = tool as? Mapper<Any>

object AnswerCasts {
    /** The tool as a [Mapper], or null if it is none. */
    fun asAnswerable(tool: AiToolHandler<Any?, Any?>): Mapper<Any>? = unnamed.asAnswerable(tool)
}
