package unnamed

/**
 * Permissions treated as dangerous:
 *  - [EditModelDeletes]
 *  - [WriteFile]
 *  - [ReadDatabaseMetadata]
 */
private val DANGEROUS_PERMISSIONS: Set<ToolPermission> = setOf(
    ToolPermission.EditModelDeletes,
    ToolPermission.WriteFile,
    ToolPermission.ReadDatabaseMetadata
)

/** True iff any allowed tool's [riskClasses][ToolPermission]
 *  overlaps the dangerous set. Empty input is treated as
 *  safe. */
fun hasAllowedDangerous(toolModes: Map<ToolDefinition, ApprovalMode>): Boolean {
    // Only tools in Allow mode count; a dangerous tool left in another mode does not make this
    // true.
    return toolModes.any { (tool, mode) ->
        mode == ApprovalMode.Allow && tool.riskClasses.any(DANGEROUS_PERMISSIONS::contains)
    }
}
