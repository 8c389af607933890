/*
 * Gives DatabaseSynchronizeResult's serializer as the DatabaseSynchronizeResultSerializer object,
 * from a companion whose constructor is private.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseSynchronizeResult
import kotlinx.serialization.KSerializer

class DatabaseSynchronizeResultCompanion private constructor() {
    fun serializer(): KSerializer<DatabaseSynchronizeResult> = DatabaseSynchronizeResultSerializer
}
