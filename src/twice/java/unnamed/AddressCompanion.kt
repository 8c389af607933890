/*
 * Returns AddressSerializer as Address's serializer; the private constructor blocks outside
 * instances.
 */
package unnamed

import kotlinx.serialization.KSerializer
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address

public class AddressCompanion private constructor() {
  public fun serializer(): KSerializer<Address> = AddressSerializer
}
