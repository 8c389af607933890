package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart

/**
 * The parts an address is spelled out from.
 */
enum class AddressKind(val part: AddressPart) {
    /**
     * Each kind maps to exactly one address part, which part() returns.
     */
    NAME(AddressPart.NAME),
    INDEX(AddressPart.INDEX),
    FK(AddressPart.FK),
    COLLAPSE(AddressPart.COLLAPSE),
    CHECKBOX(AddressPart.CHECKBOX);

    fun part(): AddressPart = part

    companion object {
        /** The kind whose part is [part], or `null` when no kind has it. */
        fun fromPart(part: AddressPart): AddressKind? = AddressPartLookup.findByPart(part)
    }
}
