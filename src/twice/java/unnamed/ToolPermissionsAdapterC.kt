/*
 * Returns the permissions from getRisksFor, called with the arguments as mapper converts them.
 */
package unnamed

class ToolPermissionsAdapterC(private val tool: AiToolHandler<Any, Any>, private val mapper: (Any) -> Any) : (Any) -> Set<Permission> {
    override fun invoke(arguments: Any): Set<Permission> {
        return tool.getRisksFor(mapper(arguments))
    }
}
