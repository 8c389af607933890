/*
 * Exposes DeepseekModelsResponseSerializer through serializer(); its public constructor takes a
 * DefaultConstructorMarker and delegates to the private no-argument one.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.DeepseekModelsResponse
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class DeepseekModelsResponseCompanion private constructor() {
    constructor(marker: DefaultConstructorMarker?) : this()

    fun serializer(): KSerializer<DeepseekModelsResponse> {
        return DeepseekModelsResponseSerializer
    }
}
