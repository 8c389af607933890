/*
 * Exposes OllamaChatRequestSerializer as the serializer for OllamaChatRequest through a single
 * serializer() call.
 */
package unnamed

import com.alravia.common_ai.provider.impl.ollama.http.OllamaChatRequest
import kotlinx.serialization.KSerializer

object OllamaChatRequestCompanion {
    fun serializer(): KSerializer<OllamaChatRequest> = OllamaChatRequestSerializer
}
