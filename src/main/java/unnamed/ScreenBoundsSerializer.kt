package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.KSerializer

/**
 * The serializer that `@Serializable(with = ScreenBoundsSerializer::class)` names: the one the
 * serialization plugin makes for [ScreenBounds], with its descriptions, under the name callers use.
 */
object ScreenBoundsSerializer : KSerializer<ScreenBounds> by ScreenBounds.serializer()
