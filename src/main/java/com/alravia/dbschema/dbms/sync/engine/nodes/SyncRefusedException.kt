package com.alravia.dbschema.dbms.sync.engine.nodes

import com.alravia.dbschema.dbms.sync.engine.diffs.AlterStatement

/**
 * A commit has been refused.
 *
 * Carries the [diffs][AlterStatement] that caused the refusal.
 */
public class SyncRefusedException(
    public val refusals: List<AlterStatement>,
) : Exception(buildMessage(refusals)) {

    companion object {
        /**
         * Each refused diff goes on its own line below the header, using its toString form.
         */
        fun buildMessage(refusals: List<AlterStatement>): String =
            "Synchronization refused:\n" + refusals.joinToString("\n")
    }
}
