/*
 * Converts the raw argument with function first, then returns the permission set that
 * mapper.getRisksFor gives for the converted value.
 */
package unnamed

class SetResultFunction(private val mapper: AiToolHandler<Any?, Any?>, private val function: (Any) -> Any) :
    (Any) -> Set<ToolPermission> {
    override fun invoke(p1: Any): Set<ToolPermission> {
        val intermediate = function(p1)
        return mapper.getRisksFor(intermediate)
    }
}
