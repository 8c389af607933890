package unnamed

/**
 * Checks that a script's text is not blank and stays within the line limit.
 */
object ScriptTextValidator {
    fun validate(text: String) {
        if (text.isBlank()) throw newToolError("The text of the script is blank; give the SQL that it should hold.")
        // lineSequence counts the piece after a final line break, so "a\nb\n" counts as 3 lines.
        val lines = text.lineSequence().count()
        // The blank check runs first, so whitespace-only text is reported as blank and never
        // reaches the line count.
        if (!EditorTab.lineLimit.fits(lines)) {
            throw newToolError(
                "The text has $lines lines; a script must stay under 2000 lines, " +
                    "since DbSchema leaves a longer one out of the project file. Split it into several scripts.",
            )
        }
    }
}
