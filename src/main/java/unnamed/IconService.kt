package unnamed

/**
 * A plain stand-in, as NewsletterCommands.kt says: the newsletter service that the console's
 * "newsletter send" runs (ServiceLocator builds it from the program's settings). Campaigns, the maker's
 * own marketing mail, are not rebuilt: it sends nothing, and says so.
 */
class IconService(private val preferences: ConfigStore) {

    /** Sends the campaign to the contacts of the 'newsletter' table: here, nothing; the outcome line goes to [output]. */
    fun send(output: CommandOutput) {
        output.println("Newsletter campaigns are not part of this build: nothing was sent.")
    }
}
