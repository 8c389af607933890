package unnamed

internal class ToolInvoker2(
    private val tool: AiToolHandler<Any?, Any?>,
    private val mapper: (Any) -> Any,
) : (Any, Observer) -> Any? {
    private fun invokeTool(p1: Any, ctx: Observer): Any? = when {
        // AsyncCollector tools also receive the Observer; every other tool gets only the
        // mapped argument.
        tool is ProcessingToolDefinition<*, *> -> (tool as ProcessingToolDefinition<Any?, Any?>).processWith(mapper(p1), ctx)
        else -> tool.process(mapper(p1))
    }
    override fun invoke(p1: Any, p2: Observer): Any? = invokeTool(p1, p2)
}
