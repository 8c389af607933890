package unnamed

/** A reasoning level by the provider's own name for it, such as "low" or "high". */
data class VendorReasoningLevel(val vendorValue: String) : TextFilter {
    override fun describe(): String = vendorValue
}
