package unnamed

class MappedPairInvoker(
    private val delegate: AiToolHandler<Any?, Any?>,
    private val operation: (input: Any) -> Any?
): (Any, Observer) -> Any? {
    /**
     * Maps the input with operation, then calls processWith with the observer for a
     * ProcessingToolDefinition, or process for any other handler, returning that result.
     */
    override fun invoke(input: Any, observer: Observer): Any? {
        val value = operation(input)
        val result = when (delegate) {
            is ProcessingToolDefinition<Any?, Any?> -> delegate.processWith(value, observer)
            else -> delegate.process(value)
        }
        return result
    }
}
