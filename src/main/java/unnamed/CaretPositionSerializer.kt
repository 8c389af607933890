package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.CaretPosition
import kotlinx.serialization.KSerializer

/**
 * The serializer that `@Serializable(with = CaretPositionSerializer::class)` names: the one the
 * serialization plugin makes for [CaretPosition], with its descriptions, under the name callers use.
 */
object CaretPositionSerializer : KSerializer<CaretPosition> by CaretPosition.serializer()
