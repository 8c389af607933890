package unnamed

// The built-in access levels, each with its key and the mode it gives each permission.
enum class AccessLevel(val key: String, private val modeRules: Map<Permission, ApprovalMode>) {
    /**
     * Every permission is Off: this level denies all tool use.
     */
    NoModelAccess(
        "no-model-access",
        mapOf(
            Permission.ReadModel to ApprovalMode.Off,
            Permission.OpenUi to ApprovalMode.Off,
            Permission.EditModel to ApprovalMode.Off,
            Permission.EditModelDeletes to ApprovalMode.Off,
            Permission.WriteFile to ApprovalMode.Off,
            Permission.ReadDatabaseMetadata to ApprovalMode.Off,
        ),
    ),
    /**
     * Reading is allowed, edits and file writes are off, and database metadata needs approval.
     */
    ReadOnly(
        "read-only",
        mapOf(
            Permission.ReadModel to ApprovalMode.Allow,
            Permission.OpenUi to ApprovalMode.Allow,
            Permission.EditModel to ApprovalMode.Off,
            Permission.EditModelDeletes to ApprovalMode.Off,
            Permission.WriteFile to ApprovalMode.Off,
            Permission.ReadDatabaseMetadata to ApprovalMode.Ask,
        ),
    ),
    /**
     * Edits are allowed, but deletes and file writes need approval.
     */
    Design(
        "design",
        mapOf(
            Permission.ReadModel to ApprovalMode.Allow,
            Permission.OpenUi to ApprovalMode.Allow,
            Permission.EditModel to ApprovalMode.Allow,
            Permission.EditModelDeletes to ApprovalMode.Ask,
            Permission.WriteFile to ApprovalMode.Ask,
            Permission.ReadDatabaseMetadata to ApprovalMode.Ask,
        ),
    ),
    FullAccess(
        "full-access",
        mapOf(
            Permission.ReadModel to ApprovalMode.Allow,
            Permission.OpenUi to ApprovalMode.Allow,
            Permission.EditModel to ApprovalMode.Allow,
            Permission.EditModelDeletes to ApprovalMode.Allow,
            Permission.WriteFile to ApprovalMode.Allow,
            Permission.ReadDatabaseMetadata to ApprovalMode.Allow,
        ),
    ),
    /**
     * A new level must also be added to modeLabel in AiToolPresetList, whose when covers every
     * entry.
     */
    ;

    // A permission without a rule is Off.
    fun getMode(permission: Permission): ApprovalMode = modeRules[permission] ?: ApprovalMode.Off

    // The mode of a tool with the given permissions: their modes combined, then resolved for the set.
    fun combineModes(permissions: Set<Permission>): ApprovalMode =
        ApprovalMode.resolver.mostRestrictive(permissions.map { getMode(it) }).resolve(permissions)

    companion object {
        // Exact, case-sensitive match; callers trim the key first, and an unknown key gives null.
        fun findByKey(key: String): AccessLevel? = entries.firstOrNull { it.key == key }
    }
}
