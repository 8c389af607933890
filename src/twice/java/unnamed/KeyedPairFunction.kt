/*
 * Adapts the input once, then gives the handler the observer only when it is a
 * ProcessingToolDefinition; otherwise the handler's process gets just the value.
 */
package unnamed

class KeyedPairFunction(
        private val delegate: AiToolHandler<Any?, Any?>,
        private val adapter: (input: Any) -> Any?
) : (Any, Observer) -> Any? {
    
    override fun invoke(input: Any, observer: Observer): Any? {
        val value = adapter(input)
        return when (delegate) {
            is ProcessingToolDefinition<Any?, Any?> -> delegate.processWith(value, observer)
            else -> delegate.process(value)
        }
    }
    
}
