package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiGetSceneGraphArguments
import kotlinx.serialization.KSerializer

/**
 * Hands out the UiGetSceneGraphArgumentsSerializer object typed as
 * KSerializer<UiGetSceneGraphArguments>. Only the class itself can construct an instance.
 */
class UiGetSceneGraphArgumentsSerializerCompanion private constructor() {
    fun serializer(): KSerializer<UiGetSceneGraphArguments> {
        return UiGetSceneGraphArgumentsSerializer as KSerializer<UiGetSceneGraphArguments>
    }
}
