package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart

/**
 * The two parts a list of columns sits in.
 */
enum class ColumnSection(val part: AddressPart) {
    /**
     * Each section maps to one address part.
     */
    HEADER(AddressPart.HEADER),
    MORE_COLUMNS(AddressPart.MORE_COLUMNS);

    fun part(): AddressPart = part

    companion object {
        /** The section whose part is [part], or `null` when none has it. */
        fun fromPart(part: AddressPart): ColumnSection? = AddressPartFinder.find(part)
    }
}
