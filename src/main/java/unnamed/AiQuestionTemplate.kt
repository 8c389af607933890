package unnamed

/**
 * A question template with a title and a pattern selecting the names it applies to.
 *
 * @property title        The template title.
 * @property question     The question text.
 * @property matchPattern A regular expression; a name matches when the pattern occurs anywhere
 *                        in it.
 */
data class AiQuestionTemplate(
    val title: String,
    val question: String,
    val matchPattern: String,
) {

    /**
     * @return The first 20 characters of [question].
     */
    fun questionPreview(): String = question.take(20)

    /**
     * @param entityName The name to test.
     * @return Whether [matchPattern] matches [entityName]; a blank or invalid pattern matches
     * nothing.
     */
    fun matches(entityName: String): Boolean {
        // An empty or blank pattern would match every name as a regex, so it is rejected
        // explicitly.
        if (matchPattern.isBlank()) return false
        // An invalid regex throws when compiled; it is caught and counted as no match.
        return runCatching { matchPattern.toRegex().containsMatchIn(entityName) }.getOrDefault(false)
    }
}
