/*
 * Applies transform to each value, then passes the result to source: processWith receives the
 * observer when source is a ProcessingToolDefinition, and plain process is used otherwise.
 */
package unnamed

class ContextualMapperCopy(
    private val source: AiToolHandler<Any?, Any?>,
    private val transform: (Any) -> Any,
) : (Any, Observer) -> Any? {

    fun apply(value: Any, observer: Observer): Any? {
        val input = transform(value)
        if (source is ProcessingToolDefinition<Any?, Any?>) {
            return source.processWith(input, observer)
        } else {
            return source.process(input)
        }
    }

    override fun invoke(value: Any, observer: Observer): Any? = apply(value, observer)
}
