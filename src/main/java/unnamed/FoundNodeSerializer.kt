package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.FoundNode
import kotlinx.serialization.KSerializer

/**
 * The serializer that `@Serializable(with = FoundNodeSerializer::class)` names: the one the
 * serialization plugin makes for [FoundNode], with its descriptions, under the name callers use.
 */
object FoundNodeSerializer : KSerializer<FoundNode> by FoundNode.serializer()
