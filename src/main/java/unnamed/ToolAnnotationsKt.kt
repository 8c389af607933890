/*
 * Derives the MCP tool annotation hints from a tool's declared risk classes. A tool is read-only
 * when every class is a read risk, destructive when any class is a write risk, and open-world when
 * any class touches the database. The idempotent hint is copied straight from the tool.
 */
package unnamed

import io.modelcontextprotocol.kotlin.sdk.types.ToolAnnotations

private val readRisks: Set<ToolPermission> =
    setOf(ToolPermission.ReadModel, ToolPermission.ReadDatabaseMetadata, ToolPermission.ReadData)

private val writeRisks: Set<ToolPermission> =
    setOf(ToolPermission.EditModelDeletes, ToolPermission.WriteFile, ToolPermission.ChangeDatabase)

private val syncRisks: Set<ToolPermission> =
    setOf(ToolPermission.ReadDatabaseMetadata, ToolPermission.ReadData, ToolPermission.ChangeDatabase)

fun toAnnotations(tool: ToolDefinition): ToolAnnotations {
    // An empty set would make readOnlyHint true vacuously, since all() holds on an empty set.
    require(tool.riskClasses.isNotEmpty()) {
        "tool \"${tool.name}\" declares no risk class, and the MCP annotations of a tool follow from its risk classes"
    }
    // The synchronize tool is never reported as destructive, but always as open-world.
    val isSyncTool = tool.name == "database_synchronize"
    return ToolAnnotations(
        readOnlyHint = tool.riskClasses.all { it in readRisks },
        destructiveHint = !isSyncTool && tool.riskClasses.any { it in writeRisks },
        idempotentHint = tool.isIdempotent,
        openWorldHint = isSyncTool || tool.riskClasses.any { it in syncRisks },
    )
}
