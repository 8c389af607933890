package unnamed

/*
 * A plain stand-in, as for billing: the console's "newsletter send" (a campaign mailed to the
 * contacts of a 'newsletter' table) and "newsletter read" (the bounces read back from the mail
 * server) are the maker's own marketing mail, which is not rebuilt here. Both commands send and
 * read nothing, and say so.
 */

class NewsletterSendCommand(private val newsletter: IconService) : AbstractCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        newsletter.send(output)
    }
}

class NewsletterReadCommand : AbstractCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        output.println("Newsletter campaigns are not part of this build: no bounces were read.")
    }
}

internal object NewsletterReadFactory : () -> NewsletterReadCommand {
    override operator fun invoke(): NewsletterReadCommand = NewsletterReadCommand()
}
