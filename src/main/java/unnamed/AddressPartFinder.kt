/*
 * Finds the ColumnSection whose part() equals the given AddressPart, or null.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart

object AddressPartFinder {
    fun find(
        part: AddressPart,
    ): ColumnSection? = ColumnSection.entries.find { it.part() == part }
}
