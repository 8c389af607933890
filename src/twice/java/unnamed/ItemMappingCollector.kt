/*
 * Runs a tool as an (arguments, observer) function, always passing the arguments through transform
 * first.
 */
package unnamed

class ItemMappingCollector(tool: AiToolHandler<Any, Any>, transform: (Any) -> Any) : (Any, Observer) -> Any {
    private val tool = tool
    private val transform = transform

    fun collect(arguments: Any, observer: Observer): Any {
        // Only a ProcessingToolDefinition receives the observer; any other tool runs through plain
        // process, and the observer goes unused.
        if (tool is ProcessingToolDefinition) {
            return tool.processWith(transform.invoke(arguments), observer)
        }
        return tool.process(transform.invoke(arguments))
    }

    override fun invoke(arguments: Any, observer: Observer): Any = collect(arguments, observer)
}
