/*
 * Exposes OllamaEventSerializer as the serializer for OllamaEvent through serializer().
 */
package unnamed

import com.alravia.common_ai.provider.impl.ollama.http.OllamaEvent
import kotlinx.serialization.KSerializer

object OllamaEventCompanion {
    fun serializer(): KSerializer<OllamaEvent> = OllamaEventSerializer
}
