/*
 * Turns a tool handler into a two-argument function, with the mapper converting the raw arguments
 * first.
 */
package unnamed

class MappedBiDispatcher(
    private val handler: AiToolHandler<Any?, Any?>,
    private val mapper: (Any) -> Any
) : (Any, Observer) -> Any? {
    fun dispatch(arguments: Any, observer: Observer): Any? {
        // Only a ProcessingToolDefinition receives the observer; plain handlers get process and
        // the observer is ignored.
        return if (handler is ProcessingToolDefinition<Any?, Any?>)
            handler.processWith(mapper(arguments), observer)
        else
            handler.process(mapper(arguments))
    }

    override fun invoke(arguments: Any, observer: Observer): Any? {
        return dispatch(arguments, observer)
    }
}
