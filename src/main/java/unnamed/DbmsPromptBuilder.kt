package unnamed

/**
 * Replaces `$dbms` in [template] with [dbmsName] and appends the result to the shared guide text;
 * returns the guide text alone when the result is blank.
 */
fun withDbmsName(template: String?, dbmsName: String): String {
    // Kotlin needs the escaped dollar sign so "$dbms" is matched literally, not interpolated; a
    // null template counts as empty.
    val bound = (template ?: "").replace("\$dbms", dbmsName)
    // Whitespace only counts as blank, so no trailing blank lines are added.
    return if (bound.isBlank()) AiGuideText.guideText
    else "${AiGuideText.guideText}\n\n$bound"
}
