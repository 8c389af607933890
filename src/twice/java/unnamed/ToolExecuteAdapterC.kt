/*
 * Runs the tool on mapped arguments. The observer reaches the tool only when the tool is a
 * ProcessingToolDefinition, through processWith, and other tools are run with execute.
 */
package unnamed

class ToolExecuteAdapterC(
    private val tool: AiToolHandler<Any, Any>,
    private val mapper: (Any) -> Any
) : (Any, Observer) -> Any {
    override fun invoke(arguments: Any, observer: Observer): Any {
        return if (tool is ProcessingToolDefinition<*, *>) {
            (tool as ProcessingToolDefinition<Any, Any>).processWith(mapper(arguments), observer)
        } else {
            tool.execute(mapper(arguments))
        }
    }
}
