/*
 * Works like the chain invoker: a function call takes raw arguments and an observer and routes
 * them to the erased handler after converting them.
 */
package unnamed

/** Erased tool pair invoker. */
class ToolExecutorPipeline(private val mapper: AiToolHandler<Any?, Any?>, private val function: (Any) -> Any) :
    (Any, Observer) -> Any? {
    override fun invoke(p1: Any, p2: Observer) = execute(arguments = p1, progress = p2)

    /**
     * Converts the arguments with function, then calls processWith with progress for processing
     * tools, or plain process for any other handler.
     */
    fun execute(arguments: Any, progress: Observer): Any? {
        val intermediate = function(arguments)
        return if (mapper is ProcessingToolDefinition<Any?, Any?>) mapper.processWith(
            arguments = intermediate,
            progress = progress
        ) else mapper.process(arguments = intermediate)
    }
}
