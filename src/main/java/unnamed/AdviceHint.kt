package unnamed

/** What an error message suggests when no advice rule matched the error. */
enum class AdviceHint(private val message: String) {
    HELP_HOW_TO_CONNECT("Press Help to read how to connect to this database."),
    GOOGLE_AND_HISTORY("Search the database message on the web, or look for the statement in the query history.");

    fun getMessage(): String = message
}
