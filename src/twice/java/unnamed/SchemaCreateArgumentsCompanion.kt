/*
 * Returns the SchemaCreateArgumentsSerializer singleton as SchemaCreateArguments' serializer on
 * every call.
 */
package unnamed

import kotlinx.serialization.KSerializer
import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaCreateArguments

object SchemaCreateArgumentsCompanion {
    fun serializer(): KSerializer<SchemaCreateArguments> =
        SchemaCreateArgumentsSerializer
}
