/*
 * Maps each value with function and passes it to downstream, along with the emitter only for a
 * ProcessingToolDefinition.
 */
package unnamed

class MappedSinkWrapper(
    private val downstream: AiToolHandler<Any?, Any?>,
    private val function: (Any) -> Any?,
) : Function2<Any, Observer, Any?> {
    override fun invoke(value: Any, emitter: Observer): Any? = when (downstream) {
        is ProcessingToolDefinition<Any?, Any?> -> downstream.processWith(function(value), emitter)
        else -> downstream.process(function(value))
    }
}
