package unnamed

/**
 * Transforms the input and hands the value to the handler; a ProcessingToolDefinition also
 * receives the observer through processWith, while any other handler is called through process.
 */
class TransformingPairFunction(
        private val delegate: AiToolHandler<Any?, Any?>,
        private val transformation: (input: Any) -> Any?
) : (Any, Observer) -> Any? {
    
    override fun invoke(input: Any, observer: Observer): Any? {
        val value = transformation(input)
        
        return when (delegate) {
            is ProcessingToolDefinition<Any?, Any?> -> delegate.processWith(value, observer)
            else -> delegate.process(value)
        }
    }
    
}
