package unnamed

/**
 * What a tool call may do, from the least to the most risky; a tool declares the ones it needs,
 * and the access level or preset gives each an [ApprovalMode].
 */
enum class Permission(
    /** Whether a call with this permission reaches a database, so it names the connection it runs on. */
    val readsDatabase: Boolean = false,
) {
    ReadModel,
    OpenUi,
    ChangeSettings,
    EditModel,
    EditModelDeletes,
    WriteFile,
    ReadDatabaseMetadata(readsDatabase = true),
    ReadData(readsDatabase = true),
    ChangeDatabase(readsDatabase = true),
}
