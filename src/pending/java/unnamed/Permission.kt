package unnamed

/**
 * What a tool call may do, from the least to the most risky; a tool declares the ones it needs,
 * and the access level or preset gives each an [ApprovalMode].
 */
enum class Permission(
    /** Whether a call with this permission reaches a database, so it names the connection it runs on. */
    val readsDatabase: Boolean = false,
    /** Whether it changes a database; such a call asks at every call, and no approval of it is remembered. */
    val writesDatabase: Boolean = false,
    /** Whether it changes the model, the settings or files here, which waits while the user has a dialog open. */
    val writesLocal: Boolean = false,
) {
    ReadModel,
    OpenUi,
    ChangeSettings(writesLocal = true),
    EditModel(writesLocal = true),
    EditModelDeletes(writesLocal = true),
    WriteFile(writesLocal = true),
    ReadDatabaseMetadata(readsDatabase = true),
    ReadData(readsDatabase = true),
    ChangeDatabase(readsDatabase = true, writesDatabase = true),
}
