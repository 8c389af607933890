package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import kotlinx.serialization.KSerializer

/**
 * The serializer that `@Serializable(with = WindowInfoSerializer::class)` names: the one the
 * serialization plugin makes for [WindowInfo], with its descriptions, under the name callers use.
 */
object WindowInfoSerializer : KSerializer<WindowInfo> by WindowInfo.serializer()
