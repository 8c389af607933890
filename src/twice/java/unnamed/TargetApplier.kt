/*
 * Wraps an AiToolHandler as a function of a value and an Observer. The selector picks the
 * handler's input, and only a ProcessingToolDefinition is handed the Observer.
 */
package unnamed

class TargetApplier(
    private val target: AiToolHandler<Any?, Any?>,
    private val selector: (Any) -> Any
) : (Any, Observer) -> Any {
    override fun invoke(p1: Any, p2: Observer): Any {
        return applyOrMap(p1, p2)
    }

    fun applyOrMap(value: Any, item: Observer): Any {
        if (target is ProcessingToolDefinition<Any?, Any?>) {
            return target.processWith(selector(value), item)
        } else {
            return target.process(selector(value))
        }
    }
}
