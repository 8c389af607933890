package unnamed

/** Asks [tool] for the permissions that the mapped input needs. */
class ToolPermissionsMapper(private val tool: AiToolHandler<Any?, Any?>, private val mapping: (Any?) -> Any?) : (Any) -> Set<ToolPermission> {

    override fun invoke(toolInput: Any): Set<ToolPermission> {
        // Permissions are judged on the mapped input, the same value the tool receives.
        return tool.getRisksFor(mapping.invoke(toolInput))
    }
}
