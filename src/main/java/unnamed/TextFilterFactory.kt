package unnamed

object TextFilterFactory {
    fun parse(text: String?): TextFilter {
        // Null and blank input both end up as "", which maps to DefaultSetting.
        val value = text?.trim() ?: ""
        if (value.isEmpty()) {
            return DefaultSetting
        }
        // "[off]" matches in any case, e.g. "[OFF]"; any other text becomes a vendor level,
        // trimmed.
        return if (value.equals("[off]", ignoreCase = true)) OffSetting else VendorReasoningLevel(value)
    }
}
