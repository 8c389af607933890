/*
 * Applies mapping, which takes non-null input, to clientTool once. Only a ProcessingToolDefinition
 * receives the observer; other tools run process without it.
 */
package unnamed

/** Executes the tool. */
class ToolExecutorWithArgs(private val tool: AiToolHandler<Any?, Any?>, private val mapping: (Any) -> Any?) : (Any, Observer) -> Any? {
    override fun invoke(clientTool: Any, observer: Observer): Any? {
        return if (tool is ProcessingToolDefinition<Any?, Any?>) {
            tool.processWith(mapping.invoke(clientTool), observer)
        } else {
            tool.process(mapping.invoke(clientTool))
        }
    }
}
