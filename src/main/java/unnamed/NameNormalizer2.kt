package unnamed

import java.text.Normalizer
import java.util.Locale

/**
 * Splits an identifier into its words and joins them with an underscore.
 *
 * Diacritics are stripped, camel case words are split, acronyms keep their
 * word boundary, and separators collapse into a single underscore.
 */
object NameNormalizer2 {

    fun normalize(s: String): String {
        var s2 = s.stripDiacritics()
        for ((source, target) in ligatureReplacements) {
            s2 = s2.replace(source, target)
        }
        // Camel case is split before the acronym rule runs, so "accountIBANCode" becomes
        // "account_IBAN_Code".
        s2 = s2.replace(camelBoundary, "$1_$2")
        s2 = s2.replace(acronymBoundary, "$1_$2")
        // Lowercasing with the ROOT locale keeps the result independent of the default locale.
        s2 = s2.replace(nonAlphanumeric, "_").lowercase(java.util.Locale.ROOT)
        // Trimming first lets "site_1_" lose its trailing underscore before the digits are
        // stripped, which gives "site".
        return s2.trim('_').stripTrailingDigits()
    }

    private val diacritics = "\\p{M}+".toRegex()
    private val camelBoundary = "([a-z0-9])([A-Z])".toRegex()

    // An acronym is followed by a word of its own, so IBAN is one word.
    private val acronymBoundary = "([A-Z])([A-Z][a-z])".toRegex()
    private val nonAlphanumeric = "[^A-Za-z0-9]+".toRegex()

    // Letters that have no decomposition, spelled out in ASCII
    private val ligatureReplacements = listOf(
        "ß" to "ss",
        "ẞ" to "SS",
        "æ" to "ae",
        "Æ" to "AE",
        "œ" to "oe",
        "Œ" to "OE",
        "ø" to "o",
        "Ø" to "O"
    )

    // Trailing numbers are dropped, together with the underscore before them,
    // as long as there are any:
    //    site1 site2 site3 -> site
    //    a_1_2 -> a
    private fun String.stripTrailingDigits(): String {
        var currentString = this
        while (true) {
            // Take the suffix (if it contains numbers only)
            val suffix = currentString.takeLastWhile { it in '0'..'9' }
            // A name made of digits only ends up empty here, and resolve then returns null for it.
            if (suffix.isEmpty()) return currentString
            // Drop the suffix, cut the _ before it (if there is one)
            currentString = currentString.dropLast(suffix.length).removeSuffix("_")
        }
    }

    /**
     * NFD splits "é" into "e" plus a combining mark, and the \p{M} regex removes the mark.
     */
    private fun String.stripDiacritics() = Normalizer.normalize(this, Normalizer.Form.NFD).replace(diacritics, "")
}
