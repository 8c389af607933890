/*
 * Runs transform on a value and hands the result to source, calling processWith with the observer
 * for a ProcessingToolDefinition and process otherwise.
 */
package unnamed

class ContextualMapper(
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
