/*
 * Exposes AiToolSpecSerializer as the serializer for AiToolSpec.
 */
package unnamed

import com.alravia.common_ai.tool.AiToolSpec
import kotlinx.serialization.KSerializer

class AiToolSpecCompanion private constructor() {
    fun serializer(): KSerializer<AiToolSpec> = AiToolSpecSerializer
}
