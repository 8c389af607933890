package unnamed

import kotlin.jvm.JvmStatic

object SequenceSpecComparator {
    // Default sequence options that are ignored when comparing two specs.
    private val sequenceOptions = arrayOf("START WITH 1", "INCREMENT BY 1")

    @JvmStatic
    fun equalsIgnoringSequenceOptions(existing: String?, imported: String?): Boolean {
        // Null specs count as empty, so null and "" compare equal.
        var lhs = existing ?: ""
        var rhs = imported ?: ""
        for (option in sequenceOptions) {
            // The defaults are removed anywhere they occur, ignoring case, so "START WITH 10"
            // becomes "0" and not a match for "START WITH 1".
            lhs = lhs.replace(option, "", ignoreCase = true)
            rhs = rhs.replace(option, "", ignoreCase = true)
        }
        // Compare the sorted words of both specs, regardless of their order.
        val lhsWords = wordsOf(lhs).sorted()
        val rhsWords = wordsOf(rhs).sorted()
        // Empty words inside the spec are kept, so runs of spaces change the count and the specs
        // differ.
        if (lhsWords.size != rhsWords.size) return false
        return lhsWords == rhsWords
    }

    // Splits on single spaces and drops the trailing empty words.
    private fun wordsOf(writtenSpec: String): List<String> =
        writtenSpec.split(' ').dropLastWhile(String::isEmpty)
}
