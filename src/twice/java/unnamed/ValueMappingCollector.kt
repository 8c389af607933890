/*
 * Exposes a tool as an (arguments, observer) function, applying transform to the arguments before
 * every run.
 */
package unnamed

class ValueMappingCollector(tool: AiToolHandler<Any, Any>, transform: (Any) -> Any) : (Any, Observer) -> Any {
    private val tool = tool
    private val transform = transform

    fun collect(arguments: Any, observer: Observer): Any {
        // A ProcessingToolDefinition gets the observer through processWith; every other tool falls
        // back to process and never sees it.
        if (tool is ProcessingToolDefinition) {
            return tool.processWith(transform.invoke(arguments), observer)
        }
        return tool.process(transform.invoke(arguments))
    }

    override fun invoke(arguments: Any, observer: Observer): Any = collect(arguments, observer)
}
