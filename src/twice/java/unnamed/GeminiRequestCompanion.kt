/*
 * Returns the GeminiRequestSerializer object from serializer(), so each caller holding this
 * companion shares one serializer.
 */
package unnamed

import com.alravia.common_ai.provider.impl.gemini.http.GeminiRequest
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class GeminiRequestCompanion private constructor() {
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<GeminiRequest> {
        return GeminiRequestSerializer
    }
}
