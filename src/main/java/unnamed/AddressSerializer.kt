package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.KSerializer

/**
 * The serializer that `@Serializable(with = AddressSerializer::class)` names: the one the
 * serialization plugin makes for [Address], with its descriptions, under the name callers use.
 */
object AddressSerializer : KSerializer<Address> by Address.serializer()
