/*
 * Maps the element to a key with the selector, then calls processWith with the observer if the
 * handler is a ProcessingToolDefinition, else process without it.
 */
package unnamed

/**
 * Converts a {@link AiToolHandler} into a {@link Function}.
 */
class Reducer(private val operation: AiToolHandler<Any?, Any?>, private val keySelector: (Any) -> Any) : (Any, Observer) -> Any? {
    override fun invoke(e: Any, t: Observer): Any? = combine(e, t)

    fun combine(e: Any, t: Observer): Any? = when (operation) {
        is ProcessingToolDefinition<Any?, Any?> -> operation.processWith(keySelector.invoke(e), t)
        else -> operation.process(keySelector.invoke(e))
    }

}
