/*
 * Exposes OllamaMessageSerializer as the serializer for OllamaEvent.OllamaMessage via
 * serializer().
 */
package unnamed

import com.alravia.common_ai.provider.impl.ollama.http.OllamaEvent
import kotlinx.serialization.KSerializer

object OllamaMessageCompanion {
    fun serializer(): KSerializer<OllamaEvent.OllamaMessage> = OllamaMessageSerializer
}
