/*
 * Makes a handler callable as a two-argument function, converting params with the mapper on every
 * call.
 */
package unnamed

class MappedBiHandler(
    private val handler: AiToolHandler<Any?, Any?>,
    private val mapper: (Any) -> Any
) : (Any, Observer) -> Any? {
    fun handle(params: Any, onResult: Observer): Any? {
        // Handlers that are not ProcessingToolDefinition get only the mapped params; onResult is
        // dropped.
        return if (handler is ProcessingToolDefinition<Any?, Any?>)
            handler.processWith(mapper(params), onResult)
        else
            handler.process(mapper(params))
    }

    override fun invoke(params: Any, onResult: Observer): Any? {
        return handle(params, onResult)
    }
}
