/*
 * Runs mapping on args a single time. processWith passes the observer to a
 * ProcessingToolDefinition; every other tool is called through process alone.
 */
package unnamed

/** Executes the tool. */
class ToolExecutorTwo(private val tool: AiToolHandler<Any?, Any?>, private val mapping: (Any?) -> Any?) : (Any, Observer) -> Any? {

    override operator fun invoke(args: Any, observer: Observer): Any? {
        return if (tool is ProcessingToolDefinition<Any?, Any?>) {
            tool.processWith(mapping.invoke(args), observer)
        } else {
            tool.process(mapping.invoke(args))
        }
    }
}
