package unnamed

/**
 * How one executed statement ended: the rows it reported, or why it failed.
 *
 * @param sql the statement as it was sent
 * @param rowsModified the row count the database reported; `null` where it failed or gave none
 * @param error the message of the failure; `null` where it succeeded
 */
data class StatementOutcome(
    val sql: String,
    val rowsModified: Int?,
    val error: String?,
)
