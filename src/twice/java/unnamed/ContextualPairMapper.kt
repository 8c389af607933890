/*
 * Transforms the value first, then lets source handle it, with the observer passed only if source
 * is a ProcessingToolDefinition, through processWith; any other handler gets process.
 */
package unnamed

class ContextualPairMapper(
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
