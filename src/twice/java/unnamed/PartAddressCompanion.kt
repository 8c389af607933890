/*
 * Hands out PartAddressSerializer as the kotlinx.serialization serializer for PartAddress.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.PartAddress
import kotlinx.serialization.KSerializer

object PartAddressCompanion {
    fun serializer(): KSerializer<PartAddress> = PartAddressSerializer
}
