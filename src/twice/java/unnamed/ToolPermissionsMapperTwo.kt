package unnamed

/** Asks [tool] for the permissions that the mapped input needs. */
class ToolPermissionsMapperTwo(private val tool: AiToolHandler<Any?, Any?>, private val mapping: (Any) -> Any?) : (Any) -> Set<Permission> {

    override fun invoke(clientTool: Any): Set<Permission> {
        // Permissions are judged on the mapped input, the same value the tool receives.
        return tool.getRisksFor(mapping.invoke(clientTool))
    }
}
