/*
 * Exposes GeminiCandidateSerializer as the serializer for GeminiEvent.Candidate through one
 * accessor function.
 */
package unnamed

import com.alravia.common_ai.provider.impl.gemini.http.GeminiEvent
import kotlinx.serialization.KSerializer

public object GeminiCandidateCompanion {
    public fun serializer(): KSerializer<GeminiEvent.Candidate> = GeminiCandidateSerializer
}
