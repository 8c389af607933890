/*
 * Returns the single ModelCheckSetEnabledArgumentsSerializer object as the serializer for
 * ModelCheckSetEnabledArguments.
 */
package unnamed

import kotlinx.serialization.KSerializer
import com.alravia.dbschema.ai.domain.tool.settings.ModelCheckSetEnabledArguments

object ModelCheckSetEnabledArgumentsCompanion {
    fun serializer(): KSerializer<ModelCheckSetEnabledArguments> = ModelCheckSetEnabledArgumentsSerializer
}
