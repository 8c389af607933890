package unnamed

internal object GlobCompiler {

    /**
     * Turns a glob into a regex: each `*` becomes `.*` and the text between
     * them is matched literally.
     */
    fun toRegex(pattern: String): Regex = Regex(
        pattern.split('*').joinToString(".*") { escapeRegex(it) }
    )

    /**
     * Quotes a literal piece of the pattern, so its regex metacharacters
     * match themselves.
     */
    private fun escapeRegex(text: String): CharSequence = Regex.escape(text)
}
