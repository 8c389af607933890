/*
 * Exposes OllamaModelsResponseSerializer as the serializer for OllamaModelsResponse through
 * serializer().
 */
package unnamed

import com.alravia.common_ai.provider.impl.ollama.http.OllamaModelsResponse
import kotlinx.serialization.KSerializer

object OllamaModelsResponseCompanion {
    fun serializer(): KSerializer<OllamaModelsResponse> = OllamaModelsResponseSerializer
}
