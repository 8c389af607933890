package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import kotlinx.serialization.KSerializer

/**
 * The serializer that `@Serializable(with = UiGetSceneGraphResultSerializer::class)` names: the one the
 * serialization plugin makes for [UiGetSceneGraphResult], with its descriptions, under the name callers use.
 */
object UiGetSceneGraphResultSerializer : KSerializer<UiGetSceneGraphResult> by UiGetSceneGraphResult.serializer()
