package unnamed

/**
 * Hides the password in the user information of a URL, so that the URL can be shown and logged:
 * "http://user:secret@host:3128" gives "http://user:****@host:3128".
 */
object CredentialMasking {
    private val userInfo = Regex("(^|//)([^/@:]*):[^/@]*@")

    fun maskUrlCredentials(url: String): String = userInfo.replace(url) { "${it.groupValues[1]}${it.groupValues[2]}:****@" }
}
