/*
 * Commits a sync pair's changes to the right side through a QueryExecutor and merges into the left
 * side. Any commit SQLException is reported to the executor first, then rethrown unless the
 * ignorable flag is set, in which case it is only logged.
 */
package com.alravia.dbschema.dbms.sync.engine.nodes

import unnamed.classNameOf
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.SchemaMapping
import org.apache.logging.log4j.LogManager
import unnamed.MergeContext
import unnamed.QueryExecutor
import unnamed.ServiceLogger
import java.sql.SQLException

class EditorSyncRoot(
    leftUnit: AbstractUnit?,
    rightUnit: AbstractUnit?,
    templateConnection: AbstractUnit?,
    schemaMapping: SchemaMapping?
) : SyncPair(leftUnit, rightUnit, null, templateConnection, false, schemaMapping) {

    /**
     * False by default, so every commit failure is rethrown until setIgnorable(true) is called.
     */
    private var ignorable: Boolean = false

    fun implementCommit(commitExecutor: QueryExecutor) {
        logger.debug { message(this) }

        try {
            commitIntoDatabase(commitExecutor, SyncSide.right, null);
            commitExecutor.onCommitted()
        } catch (e: SQLException) {
            // The executor hears of the failure in both cases, before the choice between logging
            // and rethrowing.
            commitExecutor.onCommitFailed(e)
            if (ignorable) {
                logger.error(e) { "Committing the changes failed on statements that may be ignored" };
            } else {
                throw e
            }
        }
    }

    fun implementMerge() =
        mergeInto(SyncSide.left, null)

    fun implementMerge(mergeContext: MergeContext?) =
        mergeInto(SyncSide.left, null, mergeContext)

    fun mergeCommittedPart(syncCommitException: SyncCommitException, delimiter: String, mergeContext: MergeContext?) {
        // The commit script for the right side is rebuilt with the given delimiter. It is passed
        // with the failure to removeUnappliedDiffs before the merge runs.
        removeUnappliedDiffs(generateCommitScript(delimiter, null, SyncSide.right), syncCommitException)
        implementMerge(mergeContext)
    }

    fun setIgnorable(ignorable: Boolean) {
        this.ignorable = ignorable
    }


    private fun message(syncRoot: EditorSyncRoot): String {
        return "Committing the changes of:\n" + syncRoot.toString(0)
    }


    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }

}
