/*
 * Exposes the serializer for ForeignKeyDeleteArguments; the private constructor stops other code
 * from creating it.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyDeleteArguments
import kotlinx.serialization.KSerializer

class ForeignKeyDeleteArgumentsCompanion private constructor() {
    fun serializer(): KSerializer<ForeignKeyDeleteArguments> = ForeignKeyDeleteArgumentsSerializer
}
