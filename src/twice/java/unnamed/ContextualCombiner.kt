/*
 * Transforms the input and passes it to processWith with the observer if source is a
 * ProcessingToolDefinition, else to process without it.
 */
package unnamed

class ContextualCombiner(
    private val source: AiToolHandler<Any?, Any?>,
    private val transform: (Any) -> Any,
) : (Any, Observer) -> Any {
    fun apply(
        input: Any,
        observer: Observer,
    ): Any = if (source is ProcessingToolDefinition<Any?, Any?>) source.processWith(transform(input), observer) else source.process(transform(input))

    override fun invoke(
        p1: Any,
        p2: Observer,
    ): Any = apply(p1, p2)
}
