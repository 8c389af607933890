/*
 * Returns the one SynchronizedStatementSerializer object as the KSerializer for
 * SynchronizedStatement, on every call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.sync.SynchronizedStatement
import kotlinx.serialization.KSerializer

object SynchronizedStatementCompanion {
    fun serializer(): KSerializer<SynchronizedStatement> {
        return SynchronizedStatementSerializer
    }
}
