/*
 * Returns the single ModelCheckRunArgumentsSerializer object; the private constructor allows no
 * outside instances.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckRunArguments
import kotlinx.serialization.KSerializer

class ModelCheckRunArgumentsCompanion private constructor() {
    fun serializer(): KSerializer<ModelCheckRunArguments> {
        return ModelCheckRunArgumentsSerializer
    }
}
