/*
 * A username and password pair used as proxy authentication.
 */
package unnamed

data class PasswordAuth(
    val username: String,
    val password: String
) : ProxyAuth {
    override fun toString(): String = "Credentials(username=$username, password=$password)"
}
