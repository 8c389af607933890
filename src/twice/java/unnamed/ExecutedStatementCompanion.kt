/*
 * Returns the one ExecutedStatementSerializer object as the KSerializer for ExecutedStatement, on
 * every call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.write.ExecutedStatement
import kotlinx.serialization.KSerializer

object ExecutedStatementCompanion {
    fun serializer(): KSerializer<ExecutedStatement> {
        return ExecutedStatementSerializer
    }
}
