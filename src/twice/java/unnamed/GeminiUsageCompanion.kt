/*
 * Gives access to the GeminiUsageSerializer object; serializer() returns that one object for
 * GeminiEvent.Usage each time.
 */
package unnamed

import com.alravia.common_ai.provider.impl.gemini.http.GeminiEvent.Usage
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class GeminiUsageCompanion private constructor() {
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<Usage> {
        return GeminiUsageSerializer
    }
}
