/*
 * Returns SchemaCreateResultSerializer as the serializer for SchemaCreateResult, the same object
 * on every call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaCreateResult
import kotlinx.serialization.KSerializer

object SchemaCreateResultCompanion {

    fun serializer(): KSerializer<SchemaCreateResult> = SchemaCreateResultSerializer
}
