package com.alravia.dbschema.dbms.sync.engine.nodes

import com.alravia.dbschema.dbms.sync.engine.diffs.AlterStatement
import java.sql.SQLException

/**
 * A commit failure.
 *
 * The cause of a commit failure is the [failure statement][StatementFailure].
 * Receivers of this exception have available also the [statements][AlterStatement] not reached
 * due to the failure.
 */
public class SyncCommitException(
    public val failure: StatementFailure,
    public val notReached: List<AlterStatement>,
) : SQLException(buildMessage(failure, notReached), failure.cause.sqlState, failure.cause.errorCode, failure.cause) {

    /**
     * The SQL state, error code and cause are copied from the failing statement, so callers can
     * treat this like the original SQLException.
     */
    companion object {
        /**
         * The count of unreached statements is kept in the message so logs show how much of the
         * commit was skipped.
         */
        private fun buildMessage(failure: StatementFailure, notReached: List<AlterStatement>): String =
            "Commit failed on ${failure.statement}: ${failure.cause.message}\nStatements not executed: ${notReached.size}"
    }
}
