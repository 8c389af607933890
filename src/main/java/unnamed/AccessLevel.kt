/*
 * Gives each access level an approval mode for each tool permission and derives a tool's mode from
 * the set of permissions it needs. combineModes looks up each permission through getMode, passes
 * those modes to ApprovalMode.resolver.mostRestrictive, and resolves the result against the same
 * permission set. findByKey turns a stored key string back into its level.
 */
package unnamed

// The built-in access levels, each with its key and the mode it gives each permission.
enum class AccessLevel(val key: String, private val modeRules: Map<ToolPermission, ApprovalMode>) {
    /**
     * Every one of the six permissions is Off here.
     */
    NoModelAccess(
        "no-model-access",
        mapOf(
            ToolPermission.ReadModel to ApprovalMode.Off,
            ToolPermission.OpenUi to ApprovalMode.Off,
            ToolPermission.EditModel to ApprovalMode.Off,
            ToolPermission.EditModelDeletes to ApprovalMode.Off,
            ToolPermission.WriteFile to ApprovalMode.Off,
            ToolPermission.ReadDatabaseMetadata to ApprovalMode.Off,
        ),
    ),
    /**
     * Reading and opening the UI are allowed, database metadata reads ask first, and all edits and
     * file writes are Off; a tool needing ReadModel and ReadDatabaseMetadata combines Allow with
     * Ask.
     */
    ReadOnly(
        "read-only",
        mapOf(
            ToolPermission.ReadModel to ApprovalMode.Allow,
            ToolPermission.OpenUi to ApprovalMode.Allow,
            ToolPermission.EditModel to ApprovalMode.Off,
            ToolPermission.EditModelDeletes to ApprovalMode.Off,
            ToolPermission.WriteFile to ApprovalMode.Off,
            ToolPermission.ReadDatabaseMetadata to ApprovalMode.Ask,
        ),
    ),
    /**
     * Edits are allowed, but deletes, file writes and metadata reads ask first.
     */
    Design(
        "design",
        mapOf(
            ToolPermission.ReadModel to ApprovalMode.Allow,
            ToolPermission.OpenUi to ApprovalMode.Allow,
            ToolPermission.EditModel to ApprovalMode.Allow,
            ToolPermission.EditModelDeletes to ApprovalMode.Ask,
            ToolPermission.WriteFile to ApprovalMode.Ask,
            ToolPermission.ReadDatabaseMetadata to ApprovalMode.Ask,
        ),
    ),
    /**
     * All six permissions are allowed.
     */
    FullAccess(
        "full-access",
        mapOf(
            ToolPermission.ReadModel to ApprovalMode.Allow,
            ToolPermission.OpenUi to ApprovalMode.Allow,
            ToolPermission.EditModel to ApprovalMode.Allow,
            ToolPermission.EditModelDeletes to ApprovalMode.Allow,
            ToolPermission.WriteFile to ApprovalMode.Allow,
            ToolPermission.ReadDatabaseMetadata to ApprovalMode.Allow,
        ),
    ),
    ;

    // A permission without a rule is Off.
    fun getMode(permission: ToolPermission): ApprovalMode = modeRules[permission] ?: ApprovalMode.Off

    // The mode of a tool with the given permissions: their modes combined, then resolved for the set.
    fun combineModes(permissions: Set<ToolPermission>): ApprovalMode =
        ApprovalMode.resolver.mostRestrictive(permissions.map { getMode(it) }).resolve(permissions)

    companion object {
        // The key must match exactly, including case, so "design" finds Design but "Design" or "
        // design" return null.
        fun findByKey(key: String): AccessLevel? = entries.firstOrNull { it.key == key }
    }
}
