/*
 * Lets a tool with erased types run through a single two-argument function, converting the raw
 * arguments first.
 */
package unnamed

/** Erased tool pair invoker. */
class ToolExecutorChain(private val mapper: AiToolHandler<Any?, Any?>, private val function: (Any) -> Any) :
    (Any, Observer) -> Any? {
    override fun invoke(p1: Any, p2: Observer) = execute(arguments = p1, progress = p2)

    /**
     * Only ProcessingToolDefinition handlers get the observer; any other handler has process
     * called with the converted arguments, and progress is ignored.
     */
    fun execute(arguments: Any, progress: Observer): Any? {
        val intermediate = function(arguments)
        return if (mapper is ProcessingToolDefinition<Any?, Any?>) mapper.processWith(
            arguments = intermediate,
            progress = progress
        ) else mapper.process(arguments = intermediate)
    }
}
