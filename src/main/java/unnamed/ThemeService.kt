package unnamed

import jakarta.mail.Session
import java.util.Properties

/**
 * The mail server that the console's "sendmail" sends through (ServiceLocator builds it from the program's
 * settings, [preferences]): the "mail" folder's host, port, sender, user and password, read at each use so
 * that a "vset mail.host=..." applies to the next mail.
 */
class ThemeService(private val preferences: ConfigStore) {

    /** The value of the setting "mail.[key]", where it is set and not blank. */
    fun setting(key: String): String? =
        (preferences.findChild("mail.$key") as? Setting)?.boxedValue?.toString()?.takeIf { it.isNotBlank() }

    /** The sender address (mail.from). */
    fun sender(): String = setting("from") ?: throw SchemaException("Set the sender first: vset mail.from=<email>")

    /**
     * A session on the SMTP server of mail.host and mail.port; with mail.user set it logs in, with the user and
     * mail.password that [MailAuthenticator] reads.
     */
    fun session(): Session {
        val host = setting("host") ?: throw SchemaException("Set the mail server first: vset mail.host=<host>")
        val properties = Properties().apply {
            put("mail.smtp.host", host)
            put("mail.smtp.port", setting("port") ?: "25")
        }
        val user = setting("user") ?: return Session.getInstance(properties)
        properties["mail.smtp.auth"] = "true"
        properties["mail.user"] = user
        properties["mail.password"] = setting("password") ?: ""
        return Session.getInstance(properties, MailAuthenticator(properties))
    }
}
