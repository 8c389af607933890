/*
 * Converts the arguments with the function and returns the tool's risks for the result.
 */
package unnamed

internal class ToolCategoriesFunction(private val tool: AiToolHandler<Any, Any>, private val function: (Any) -> Any) :
    (Any) -> Set<*> {
    override fun invoke(args: Any): Set<*> {
        return tool.getRisksFor(function.invoke(args))
    }
}
