/*
 * Turns a SynchronizationRun into a SchemaRunner queued on QueryExecutor, and condenses the
 * changes and statements collected in a SyncOptions into a DatabaseSynchronizeResult of bounded
 * size. The run's callback is passed unchanged to the SchemaRunner, which is how the tool learns
 * the outcome. buildResult lists at most 500 merged changes, and stops listing statements at 500
 * or once their text reaches 30000 characters. Each SQL and error text is cut to 1000 characters,
 * and the counts left out are reported beside the lists.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseSynchronizeEnding
import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseSynchronizeResult
import com.alravia.dbschema.ai.domain.tool.database.sync.MergedChange
import com.alravia.dbschema.ai.domain.tool.database.sync.MergedChangeKind
import com.alravia.dbschema.ai.domain.tool.database.sync.SynchronizedStatement
import com.alravia.dbschema.ai.domain.tool.database.sync.SynchronizedStatementOutcome
import com.alravia.dbschema.dbms.sync.engine.diffs.ReportedProperty
import com.alravia.dbschema.dbms.sync.report.ChangeKind
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Schema

object SyncTaskRunner {

    /**
     * Starts the synchronization task of the run in its session's window.
     */
    fun openSyncDialog(vb1: SynchronizationRun) {
        val hn = vb1.context.session
        val window = hn.window
        // Column-by-column mode is off and the read-only destination is left null; every other
        // setting comes from the run.
        QueryExecutor.executeAsync(
            SchemaRunner(
                session = hn,
                window = window,
                project = vb1.context.project,
                changeSource = vb1.source,
                changeDestination = vb1.target,
                isColumnByColumn = false,
                isReadOnlyDestination = null,
                isStrictMode = vb1.isStrictMode,
                targetConnection = vb1.targetConnector,
                isReadOnlyMode = vb1.isReadOnlyMode,
                options = vb1.options,
                callback = vb1.callback
            )
        )
    }

    fun buildResult(ending: DatabaseSynchronizeEnding, options: SyncOptions): DatabaseSynchronizeResult {
        val changes = options.changes
        val groups = options.groups
        var totalChars = 0
        val allRecords = ArrayList<StatementRecord>()
        // Statements keep the order of their groups and, within each group, the order of its
        // records.
        for (pw in groups) {
            allRecords.addAll(pw.records)
        }
        val statements = ArrayList<SynchronizedStatement>()
        val allRecordsItr = allRecords.iterator()
        while (allRecordsItr.hasNext()) {
            val py = allRecordsItr.next()
            // The caps are checked before each statement, so the statement that crosses 30000 is
            // still listed. For example, at 29500 characters a 1000-character statement is added,
            // the total becomes 30500, and the loop stops.
            if (statements.size >= 500 || totalChars >= 30000) {
                break
            }
            val statement = toStatement(py)
            statements.add(statement)
            // This counts the cut text, so one statement adds at most 2000 characters.
            totalChars += statement.sql.length + (statement.error?.length ?: 0)
        }
        val note = if (ending == DatabaseSynchronizeEnding.STILL_OPEN) {
            "The user had not finished when the call's time ran out, and what the user " +
            "does from now on is not reported; database_compare shows the differences " +
            "that remain."
        } else {
            null
        }
        return DatabaseSynchronizeResult(
            ending = ending,
            merged = changes.take(500).map { toMergedChange(it) },
            mergedNotListed = maxOf(0, changes.size - 500),
            statements = statements,
            statementsNotListed = allRecords.size - statements.size,
            note = note
        )
    }

    /**
     * The schema and the table among the parents, which the collector records root first; a
     * change of a table or a schema leaves the levels above it null.
     */
    private fun toMergedChange(b: ChangeItem): MergedChange {
        val changed = b.kind == ChangeKind.changed
        val kind2 = when (b.kind) {
            ChangeKind.added -> MergedChangeKind.ADDED
            ChangeKind.removed -> MergedChangeKind.REMOVED
            ChangeKind.changed -> MergedChangeKind.CHANGED
        }
        // Only a changed property other than existence gets a text: the property name, followed by
        // the detail when it is not null, joined by a space.
        val s1: String? = if (changed && b.property != ReportedProperty.existence) {
            listOfNotNull(b.property.name, b.detail).joinToString(" ")
        } else {
            null
        }
        return MergedChange(
            change = kind2,
            schema = b.parents.firstOrNull { it is Schema }?.let { UnitNames.nameOf(it) },
            table = b.parents.firstOrNull { it is AbstractTable }?.let { UnitNames.nameOf(it) },
            name = UnitNames.nameOf(b.unit),
            objectType = b.unit.symbolicName,
            property = s1
        )
    }

    /**
     * SQL and error are each cut to 1000 characters, and textCut is true when either was shortened.
     */
    private fun toStatement(record: StatementRecord): SynchronizedStatement {
        val s = record.sql.take(1000)
        val s2 = record.error?.take(1000)
        val outcome = when (record.outcome) {
            TestOutcome.Ran -> SynchronizedStatementOutcome.RAN
            TestOutcome.Failed -> SynchronizedStatementOutcome.FAILED
            TestOutcome.Skipped -> SynchronizedStatementOutcome.SKIPPED
            TestOutcome.NotReached -> SynchronizedStatementOutcome.NOT_REACHED
        }
        // A cut is found by comparing lengths. When the error is null, both sides are null and
        // count as unchanged.
        val textCut = s.length != record.sql.length || s2?.length != record.error?.length
        return SynchronizedStatement(
            outcome = outcome,
            sql = s,
            error = s2,
            textCut = textCut
        )
    }
}
