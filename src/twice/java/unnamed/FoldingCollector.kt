/*
 * Feeds each value through the mapper, then through the handler, and returns the handler's result
 * unchanged.
 */
package unnamed

class FoldingCollector(
    private val delegate: AiToolHandler<Any?, Any?>,
    private val mapper: (Any) -> Any
) : (Any, Observer) -> Any {

    fun collect(
        value: Any,
        observer: Observer,
    ): Any {
        val mapped = mapper.invoke(value)
        // Only a ProcessingToolDefinition gets the observer, through processWith; any other
        // handler gets the mapped value alone, through process.
        if (delegate is ProcessingToolDefinition<Any?, Any?>) {
            return delegate.processWith(mapped, observer)
        } else {
            return delegate.process(mapped)
        }
    }

    override
    fun invoke(value: Any, observer: Observer): Any {
        return collect(value, observer)
    }
}
