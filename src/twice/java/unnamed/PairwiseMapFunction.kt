package unnamed

/**
 * Pairwise map function.
 * 
 * @property [delegate] the delegate to invoke with the adapted input
 * @property [adapter] adapter which transforms the input before it is passed to the delegate
 */
class PairwiseMapFunction(
    private val delegate: AiToolHandler<Any?, Any?>,
    private val adapter: (input: Any) -> Any?
) : (Any, Observer) -> Any? {

    /**
     * The adapter runs exactly once per call. A ProcessingToolDefinition also gets the observer;
     * any other delegate ignores it and only gets process.
     */
    override fun invoke(input: Any, observer: Observer): Any? {
        val mutatedInput = adapter.invoke(input)
        return when (delegate) {
            is ProcessingToolDefinition<Any?, Any?> -> delegate.processWith(mutatedInput, observer)
            else -> delegate.process(mutatedInput)
        }
    }
}
