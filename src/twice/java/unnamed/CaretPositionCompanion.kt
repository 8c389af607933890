/*
 * Hands out CaretPosition's serializer, always the CaretPositionSerializer object.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.CaretPosition
import kotlinx.serialization.KSerializer

object CaretPositionCompanion {
    fun serializer(): KSerializer<CaretPosition> = CaretPositionSerializer
}
