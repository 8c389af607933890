/*
 * Wraps a tool into a function that transforms the arguments, then returns the set from the tool's
 * getRisksFor.
 */
package unnamed

class SetMapper(tool: AiToolHandler<Any, Any>, transform: (Any) -> Any) : (Any) -> Set<*> {
    private val tool = tool
    private val transform = transform

    fun map(arguments: Any): Set<*> = tool.getRisksFor(transform.invoke(arguments))

    override fun invoke(arguments: Any): Set<*> = map(arguments)
}
