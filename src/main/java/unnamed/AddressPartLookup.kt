package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart

/**
 * Returns the first kind in declaration order when several kinds share a part.
 */
object AddressPartLookup {
    /** The kind whose part is [part], or `null` when no kind has it. */
    fun findByPart(part: AddressPart): AddressKind? =
        AddressKind.entries.firstOrNull { it.part() == part }
}
