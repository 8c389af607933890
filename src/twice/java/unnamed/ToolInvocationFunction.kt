/*
 * Converts the arguments with the function, then runs the tool: processWith with the observer for
 * a ProcessingToolDefinition, plain process otherwise.
 */
package unnamed

internal class ToolInvocationFunction(private val tool: AiToolHandler<Any, Any>, private val function: (Any) -> Any) :
    (Any, Observer) -> Any {
    override fun invoke(
        args: Any,
        observer: Observer
    ): Any {
        return if(tool is ProcessingToolDefinition<Any, Any>) tool.processWith(function.invoke(args), observer
        ) else tool.process(function.invoke(args))
    }
}
