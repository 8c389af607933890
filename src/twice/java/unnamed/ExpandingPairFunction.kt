/*
 * Runs retriever on the input once per call, then passes the result to processWith with the
 * observer for a ProcessingToolDefinition, otherwise to process.
 */
package unnamed

class ExpandingPairFunction(
    private val delegate: AiToolHandler<Any?, Any?>,
    private val retriever: (Any) -> Any?
) : (Any, Observer) -> Any? {
    
    override fun invoke(input: Any, observer: Observer): Any? {
        return when (delegate) {
            is ProcessingToolDefinition<Any?, Any?> -> delegate.processWith(retriever(input), observer)
            else -> delegate.process(retriever(input))
        }
    }
    
}
