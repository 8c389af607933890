/*
 * Exposes CapabilitiesSerializer as the KSerializer for Capabilities; the private constructor
 * prevents outside instantiation.
 */
package unnamed

import com.alravia.common_ai.provider.impl.mistral.http.MistralModelsResponse.MistralModel.Capabilities
import kotlinx.serialization.KSerializer

class CapabilitiesSerializerCompanion private constructor() {
    fun serializer(): KSerializer<Capabilities> {
        return CapabilitiesSerializer
    }
}
