package unnamed

/** The separator used by the caller to mark the end of a SQL command */
enum class TrailingSeparator(private val separator: String) {
    slash("/"),
    none(""),
    semicolon(";");

    fun isMissingTerminator(command: String): Boolean {
        if ("/" == separator) {
            // A slash counts as a terminator only when it stands on its own last line, so "a/"
            // alone still reports missing.
            return !command.trim().endsWith("\n/")
        }
        if (";" == separator) {
            return !command.trim().endsWith(";")
        }
        // The none separator never reports a missing terminator.
        return false
    }

    fun stripTerminator(command: String): String {
        // This strips one trailing "/" or ";" whatever the separator is, and does not trim
        // whitespace first.
        if (command.endsWith("/") || command.endsWith(";")) {
            return command.substring(0, command.length - 1)
        }
        return command
    }
}
