/*
 * Routes a mapped context to the handler, presented as a function of context and observer.
 */
package unnamed

class MappedBiRouter(
    private val handler: AiToolHandler<Any?, Any?>,
    private val mapper: (Any) -> Any
) : (Any, Observer) -> Any? {
    fun route(ctx: Any, observer: Observer): Any? {
        // The observer reaches the handler only through processWith; process takes the mapped
        // value alone.
        return if (handler is ProcessingToolDefinition<Any?, Any?>)
            handler.processWith(mapper(ctx), observer)
        else
            handler.process(mapper(ctx))
    }

    override fun invoke(ctx: Any, observer: Observer): Any? {
        return route(ctx, observer)
    }
}
