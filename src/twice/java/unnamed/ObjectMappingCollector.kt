/*
 * Calls a tool as an (arguments, observer) function after mapping the arguments through transform.
 */
package unnamed

class ObjectMappingCollector(tool: AiToolHandler<Any, Any>, transform: (Any) -> Any) : (Any, Observer) -> Any {
    private val tool = tool
    private val transform = transform

    fun collect(arguments: Any, observer: Observer): Any {
        // The observer reaches the tool only when it is a ProcessingToolDefinition; otherwise
        // process runs without it.
        if (tool is ProcessingToolDefinition) {
            return tool.processWith(transform.invoke(arguments), observer)
        }
        return tool.process(transform.invoke(arguments))
    }

    override fun invoke(arguments: Any, observer: Observer): Any = collect(arguments, observer)
}
