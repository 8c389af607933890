/*
 * Two-argument function: it maps the call, then uses processWith with the Observer if the handler
 * is a ProcessingToolDefinition, and otherwise process without it.
 */
package unnamed

class SourceOptionInvoker(
    private val `$source`: AiToolHandler<Any?, Any?>,
    private val `$mapper`: (Any) -> Any,
) : (Any, Observer) -> Any {
    override fun invoke(p1: Any, p2: Observer): Any = invokeWithOptions(p1, p2)

    fun invokeWithOptions(call: Any, options: Observer): Any {
        val toolCall = `$mapper`(call)
        val src = `$source`
        return if (src is ProcessingToolDefinition<Any?, Any?>) src.processWith(toolCall, options) else src.process(toolCall)
    }
}
