/*
 * Returns the serializer held by SynchronizedStatementOutcome's
 * `access$get$cachedSerializer$delegate$cp`, reading its value on each call and casting it to
 * KSerializer.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.sync.SynchronizedStatementOutcome
import kotlinx.serialization.KSerializer

object SynchronizedStatementOutcomeCompanion {
    fun serializer(): KSerializer<SynchronizedStatementOutcome> {
        return SynchronizedStatementOutcome.`access$get$cachedSerializer$delegate$cp`().value as KSerializer<SynchronizedStatementOutcome>
    }
}
