/*
 * Returns the single OllamaChatMessageSerializer object from serializer(); only this class can
 * construct instances.
 */
package unnamed

import com.alravia.common_ai.provider.impl.ollama.http.OllamaChatMessage
import kotlinx.serialization.KSerializer

class OllamaChatMessageSerializerCompanion private constructor() {
   fun serializer(): KSerializer<OllamaChatMessage> = OllamaChatMessageSerializer
}
