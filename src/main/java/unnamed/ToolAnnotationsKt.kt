package unnamed

import io.modelcontextprotocol.kotlin.sdk.types.ToolAnnotations

private val readRisks: Set<Permission> =
    setOf(Permission.ReadModel, Permission.ReadDatabaseMetadata, Permission.ReadData)

private val writeRisks: Set<Permission> =
    setOf(Permission.EditModelDeletes, Permission.WriteFile, Permission.ChangeDatabase)

private val syncRisks: Set<Permission> =
    setOf(Permission.ReadDatabaseMetadata, Permission.ReadData, Permission.ChangeDatabase)

/**
 * Fails fast on a tool with no risk classes, since every hint follows from them.
 */
fun toAnnotations(tool: ToolDefinition): ToolAnnotations {
    require(tool.riskClasses.isNotEmpty()) {
        "tool \"${tool.name}\" declares no risk class, and the MCP annotations of a tool follow from its risk classes"
    }
    // The synchronize tool is never reported as destructive, but always as open-world.
    val isSyncTool = tool.name == "database_synchronize"
    // A tool counts as read-only only if every risk class it has is a read risk.
    return ToolAnnotations(
        readOnlyHint = tool.riskClasses.all { it in readRisks },
        destructiveHint = !isSyncTool && tool.riskClasses.any { it in writeRisks },
        idempotentHint = tool.isIdempotent,
        openWorldHint = isSyncTool || tool.riskClasses.any { it in syncRisks },
    )
}
