/*
 * Exposes ModelIdSerializer through serializer(); its public constructor takes a
 * DefaultConstructorMarker and delegates to the private no-argument one.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.DeepseekModelsResponse.ModelId
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class ModelIdCompanion private constructor() {
    constructor(marker: DefaultConstructorMarker?) : this()

    fun serializer(): KSerializer<ModelId> {
        return ModelIdSerializer
    }
}
