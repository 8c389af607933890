/*
 * Adapts an AiToolHandler to a two-argument function. The selector picks the handler's input; a
 * ProcessingToolDefinition also gets the Observer, and any other handler ignores it.
 */
package unnamed

class ContextApplier(
    private val target: AiToolHandler<Any?, Any?>,
    private val selector: (Any) -> Any
) : (Any, Observer) -> Any {
    override fun invoke(p1: Any, p2: Observer): Any {
        return applyWithContext(p1, p2)
    }

    fun applyWithContext(input: Any, observer: Observer): Any {
        return if (target is ProcessingToolDefinition<Any?, Any?>) {
            target.processWith(selector(input), observer)
        } else {
            target.process(selector(input))
        }
    }
}
