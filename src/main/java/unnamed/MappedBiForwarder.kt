/*
 * Wraps a handler as a function of arguments and callback, passing the arguments through the
 * mapper before the handler sees them.
 */
package unnamed

class MappedBiForwarder(
    private val handler: AiToolHandler<Any?, Any?>,
    private val mapper: (Any) -> Any
) : (Any, Observer) -> Any? {
    fun forward(arguments: Any, streamCallback: Observer): Any? {
        // When the handler is not a ProcessingToolDefinition, streamCallback is never used.
        return if (handler is ProcessingToolDefinition<Any?, Any?>)
            handler.processWith(mapper(arguments), streamCallback)
        else
            handler.process(mapper(arguments))
    }

    override fun invoke(arguments: Any, streamCallback: Observer): Any? {
        return forward(arguments, streamCallback)
    }
}
