package unnamed

/**
 * A downstream for a mapped source: applies `function` to each element and delivers the result
 * to `downstream`.
 */
class MappedSink(
    private val downstream: AiToolHandler<Any?, Any?>,
    private val function: (Any) -> Any?,
) : Function2<Any, Observer, Any?> {

    /**
     * Chooses the emitter-aware path only for ProcessingToolDefinition; any other downstream gets
     * the mapped value alone.
     */
    override fun invoke(value: Any, emitter: Observer): Any? = when (downstream) {
        is ProcessingToolDefinition<Any?, Any?> -> downstream.processWith(function(value), emitter)
        else -> downstream.process(function(value))
    }
}
