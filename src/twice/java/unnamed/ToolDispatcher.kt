/*
 * Maps an Any argument to A and runs the tool, passing the observer only to tools that accept one.
 */
package unnamed

internal class ToolDispatcher<A, R>(
    private val tool: AiToolHandler<A, R>,
    private val argumentMapper: (@JvmSuppressWildcards Any) -> @JvmSuppressWildcards A
) : (@JvmSuppressWildcards Any, @JvmSuppressWildcards Observer) -> @JvmSuppressWildcards R? {
    /**
     * Smart-casting tool works here because it is a private val, so it cannot change between the
     * check and the call.
     */
    fun dispatch(argument: Any, observer: Observer): R? = when(tool) {
        is ProcessingToolDefinition<A, R> -> tool.processWith(argumentMapper(argument), observer)
        else -> tool.process(argumentMapper(argument))
    }
    override fun invoke(argument: Any, observer: Observer): R? = dispatch(argument, observer)
}
