/*
 * Passes the input through invoker first, then hands the value to the handler.
 */
package unnamed

class DelegatingPairFunction(
        private val delegate: AiToolHandler<Any?, Any?>,
        private val invoker: (input: Any) -> Any?
) : (Any, Observer) -> Any? {
    
    override fun invoke(input: Any, observer: Observer): Any? {
        val value = invoker(input)
        
        // A ProcessingToolDefinition gets the observer through processWith; any other handler is
        // called through process without it.
        return when (delegate) {
            is ProcessingToolDefinition<Any?, Any?> -> delegate.processWith(value, observer)
            else -> delegate.process(value)
        }
    }
    
}
