/*
 * Hands out AddressPart's serializer: the value held by its serializer delegate, cast to
 * KSerializer<AddressPart>.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart
import kotlinx.serialization.KSerializer

object AddressPartCompanion {
    fun serializer(): KSerializer<AddressPart> = cachedSerializer()

    private fun cachedSerializer(): KSerializer<AddressPart> = AddressPart.getSerializerDelegate().value as KSerializer<AddressPart>
}
