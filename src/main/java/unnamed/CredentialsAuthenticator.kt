package unnamed

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers an HTTP proxy's 407 challenge with the configured user name and password (basic scheme). A request
 * that already carried them and was refused again is given up, so a wrong password does not loop.
 */
class CredentialsAuthenticator(private val credentials: PasswordAuth) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.request.header("Proxy-Authorization") != null) return null
        val header = okhttp3.Credentials.basic(credentials.username, credentials.password)
        return response.request.newBuilder().header("Proxy-Authorization", header).build()
    }
}
