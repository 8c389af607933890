package unnamed

import kotlin.text.RegexOption

/**
 * Blanks credentials in URLs and their query/matrix parameters without disturbing the rest of the URL.
 * The user-info part of the authority (`scheme://[userinfo@]host…`) keeps the name/host and its position; the
 * password — the text between the first `:` inside that userinfo and its last `@` — is replaced by `********`.
 * Query parameters and matrix properties (`?` / `&` / `;` `name=value`) whose key is a secret (password, pwd,
 * passcode, secret, token, credential) have their value overwritten the same way, e.g. `?password=********`.
 */
object UrlCredentialMasker {

    /** Secret query/matrix parameter — key ends at `=`, stops before `&`/`;`/`#`, replaced wholesale (case-insensitive). */
    private val SECRET_PARAM =
        Regex("""(?<=[?&;])([\w.-]*(?:password|pwd|passcode|secret|token|credential)[\w.-]*)=[^&;#]*""", RegexOption.IGNORE_CASE)

    fun maskSecrets(s: String): String {
        // Parameters are masked first, and the userinfo pass then cuts its authority at the first
        // `;key=`, so a matrix block inside the authority is never read as a password.
        val withParams = SECRET_PARAM.replace(s) { mr -> "${mr.groupValues[1]}=********" }
        return maskUserInfo(withParams)
    }

    /**
     * Mask the password in `scheme://[userinfo@]…` — the text from the first `:` after `://` to the last `@`
     * belonging to the user-info, which stays glued to its position.
     */
    private fun maskUserInfo(s: String): String {
        // Without `://` the whole string is searched, so `user:pw@host` with no scheme is masked
        // too.
        val schemeEnd = s.indexOf("://").let { if (it < 0) 0 else it + 3 }
        val rest = s.substring(schemeEnd)
        val authorityEnd = rest.indexOfFirst { it == '/' || it == '?' || it == '#' }
            .let { if (it < 0) rest.length else it }
        // Part of the authority that carries no parameter block, so a `;` matrix param is not mistaken for userinfo.
        val authority = rest.substring(0, authorityEnd)
        val paramStart = PARAM_KEY.find(authority)?.range?.first ?: authority.length
        val userInfo = authority.substring(0, paramStart)
        val at = userInfo.lastIndexOf('@')
        if (at < 0) return s
        // Only the text before the last `@` is searched, so `a:b:c@h` keeps `a:` and masks `b:c`.
        val colon = userInfo.substring(0, at).indexOf(':')
        if (colon < 0) return s
        // The tail is rebuilt from `rest`, not `authority`, so anything after the userinfo,
        // including matrix params, is kept unchanged.
        return s.substring(0, schemeEnd) + userInfo.substring(0, colon + 1) + "********" + userInfo.substring(at) + rest.substring(userInfo.length)
    }

    /** Start of a `key=` matrix/query parameter — detects the boundary between the userinfo and the parameter block. */
    private val PARAM_KEY = Regex(""";[\w.-]+=""")
}
