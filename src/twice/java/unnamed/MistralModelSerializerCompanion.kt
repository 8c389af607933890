/*
 * Exposes MistralModelSerializer as the KSerializer for MistralModel; the private constructor
 * prevents outside instantiation.
 */
package unnamed

import com.alravia.common_ai.provider.impl.mistral.http.MistralModelsResponse.MistralModel
import kotlinx.serialization.KSerializer

class MistralModelSerializerCompanion private constructor() {
    fun serializer(): KSerializer<MistralModel> {
        return MistralModelSerializer
    }
}
