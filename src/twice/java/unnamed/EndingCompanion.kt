/*
 * Returns DatabaseSynchronizeEnding's serializer by reading getSerializer().value on each
 * serializer call, from a companion with a private constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseSynchronizeEnding
import kotlinx.serialization.KSerializer

class EndingCompanion private constructor() {
    fun serializer(): KSerializer<DatabaseSynchronizeEnding> = lazySerializer()

    private fun lazySerializer() = DatabaseSynchronizeEnding.getSerializer().value
}
