package unnamed

data class EncoderListing(val raw: String) {
    /** Whether an encoder name occurs in the listing as a whole word. */
    fun containsWord(name: String): Boolean {
        // The name is escaped so characters like '+' or '.' in an encoder name are matched
        // literally, not as regex syntax.
        val word: Regex = Regex("""\b${Regex.escape(name)}\b""")
        return word.containsMatchIn(raw)
    }
}
