/*
 * Returns the single ModelCheckRunResultSerializer object; the private constructor allows no
 * outside instances.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckRunResult
import kotlinx.serialization.KSerializer

class ModelCheckRunResultCompanion private constructor() {
    fun serializer(): KSerializer<ModelCheckRunResult> {
        return ModelCheckRunResultSerializer
    }
}
