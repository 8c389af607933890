/*
 * Normalizes a whitespace-separated id list: it trims, splits, drops one leading '#' from each id,
 * rejects empty ids or ids holding selector characters, and rejoins them with single spaces, so "
 * #a  b" gives "a b".
 */
package unnamed

object IdListParser {
    private val whitespace =
        Regex("\\s+")

    /** The characters an id must never carry. */
    private val selectorChars =
        setOf('>', '+', '~', '*', '.', '[', ']', ',', ':', '(', ')', '"', '\'')

    fun parseIds(
        label: String,
        given: String,
    ): String {
        val ids =
            given
                .trim()
                .split(whitespace)
                .map { it.removePrefix("#") }
        // Blank input, or a lone "#", yields an empty id and fails here.
        require(ids.none { it.isEmpty() }) {
            "$label must carry at least one id, and \"$given\" carries none"
        }
        val offending =
            ids.firstOrNull { id -> id.any { it in selectorChars } }
        require(offending == null) {
            "$label carries ids separated by spaces, never a CSS selector, and \"$offending\" in \"$given\" is not an id"
        }
        return ids.joinToString(" ")
    }
}
