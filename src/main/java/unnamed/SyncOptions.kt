package unnamed

/**
 * What one synchronization run did, filled while the run goes on and read when it ends: the
 * changes merged into the model, and the statements run on the database, one group per commit.
 */
class SyncOptions {
    val changes: MutableList<ChangeItem> = ArrayList()
    val groups: MutableList<StatementGroup> = ArrayList()
}

/** The statements of one commit of a synchronization, in the order they were tried. */
class StatementGroup {
    val records: MutableList<StatementRecord> = ArrayList()
}

/** One statement a synchronization ran, failed, skipped or did not reach; error is the database's message. */
class StatementRecord(val sql: String, val error: String?, val outcome: TestOutcome)
