/*
 * Exposes GeminiFunctionDeclarationSerializer through a serializer() call typed as KSerializer of
 * GeminiRequest.FunctionDeclaration.
 */
package unnamed

import com.alravia.common_ai.provider.impl.gemini.http.GeminiRequest
import kotlinx.serialization.KSerializer

object GeminiFunctionDeclarationCompanion {
    fun serializer(): KSerializer<GeminiRequest.FunctionDeclaration> = GeminiFunctionDeclarationSerializer
}
