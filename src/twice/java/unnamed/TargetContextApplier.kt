/*
 * Applies an AiToolHandler to the selector's pick of a value. A ProcessingToolDefinition runs with
 * the given Observer as well, while other handlers run through process alone.
 */
package unnamed

class TargetContextApplier(
    private val target: AiToolHandler<Any?, Any?>,
    private val selector: (Any) -> Any,
) : (Any, Observer) -> Any {

    override fun invoke(p1: Any, p2: Observer): Any {
        return applyTargetWithContext(p1, p2)
    }

    fun applyTargetWithContext(value: Any, item: Observer): Any {
        return if (target is ProcessingToolDefinition<Any?, Any?>) {
            target.processWith(selector(value), item)
        } else {
            target.process(selector(value))
        }
    }
}
