/*
 * Returns the single ModelCheckSetEnabledResultSerializer object as the serializer for
 * ModelCheckSetEnabledResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.ModelCheckSetEnabledResult
import kotlinx.serialization.KSerializer

object ModelCheckSetEnabledResultCompanion {
    fun serializer(): KSerializer<ModelCheckSetEnabledResult> = ModelCheckSetEnabledResultSerializer
}
