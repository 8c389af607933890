/*
 * Exposes PromptTokensDetailsSerializer2 as the KSerializer for PromptTokensDetails; the private
 * constructor prevents outside instantiation.
 */
package unnamed

import com.alravia.common_ai.provider.impl.mistral.http.MistralEvent.Usage.PromptTokensDetails
import kotlinx.serialization.KSerializer

class PromptTokensDetailsSerializerCompanion private constructor() {
    fun serializer(): KSerializer<PromptTokensDetails> {
        return PromptTokensDetailsSerializer2
    }
}
