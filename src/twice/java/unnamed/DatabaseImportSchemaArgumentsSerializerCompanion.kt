/*
 * Returns DatabaseImportSchemaArgumentsSerializer, the single serializer object for
 * DatabaseImportSchemaArguments.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseImportSchemaArguments
import kotlinx.serialization.KSerializer

object DatabaseImportSchemaArgumentsSerializerCompanion {
    fun serializer(): KSerializer<DatabaseImportSchemaArguments> {
        return DatabaseImportSchemaArgumentsSerializer
    }
}
