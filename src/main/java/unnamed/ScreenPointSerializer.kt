package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import kotlinx.serialization.KSerializer

/**
 * The serializer that `@Serializable(with = ScreenPointSerializer::class)` names: the one the
 * serialization plugin makes for [ScreenPoint], with its descriptions, under the name callers use.
 */
object ScreenPointSerializer : KSerializer<ScreenPoint> by ScreenPoint.serializer()
