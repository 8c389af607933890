package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector

/**
 * One advice rule of an [ErrorAdvisor]: a pattern matched against an error text, the conditions
 * under which it applies, the advice text and the connection dialog field it points at.
 */
class Advice {
    private var pattern: Regex? = null
    private var message: String? = null
    private var field: ConnectionParam? = null
    private var localhostOnly = false
    private var remoteOnly = false
    private var javaNot16 = false
    private var windowsOnly = false
    private var macOnly = false
    private var otherUserThan: String? = null
    private var withoutLocalServer = false

    /** The rule applies only to a connection to this machine. */
    fun checkLocalhost() {
        localhostOnly = true
    }

    /** The rule applies only to a connection to another machine. */
    fun checkRemote() {
        remoteOnly = true
    }

    /** The rule applies only when the program does not run on Java 16. */
    fun checkJavaNot16() {
        javaNot16 = true
    }

    fun checkWindows() {
        windowsOnly = true
    }

    fun checkMac() {
        macOnly = true
    }

    /** The rule applies only when the connection's user is not [user]. */
    fun checkUserOtherThan(user: String) {
        otherUserThan = user
    }

    /** The rule applies only to a connection to this machine where nothing listens on its port. */
    fun noLocalServer() {
        withoutLocalServer = true
    }

    fun setField(field: ConnectionParam?) {
        this.field = field
    }

    /** The pattern is searched in the error text, ignoring case, across lines. */
    fun setPattern(pattern: String) {
        this.pattern = Regex(pattern, setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
    }

    fun setMessage(message: String?) {
        this.message = message
    }

    fun getText(): String? = message

    /** The connection dialog field the advice asks the user to check, or null. */
    fun param(): ConnectionParam? = field

    /** Whether the advice asks the user to change a field of the connection. */
    fun hasPrompt(): Boolean = field != null

    /**
     * @return The part of [text] the pattern matched, or null when the pattern does not match or
     * a condition of the rule does not hold for [connector]. Conditions on the connection fail
     * without one.
     */
    fun find(connector: Connector?, text: String?): String? {
        if (text == null) return null
        if (javaNot16 && Runtime.version().feature() == 16) return null
        if (windowsOnly && !OsPlatform.isWindows) return null
        if (macOnly && !OsPlatform.isMac) return null
        if (localhostOnly || remoteOnly || otherUserThan != null || withoutLocalServer) {
            if (connector == null) return null
            if (localhostOnly && !connector.isLocalhost) return null
            if (remoteOnly && connector.isLocalhost) return null
            otherUserThan?.let { if (it.equals(connector.user, ignoreCase = true)) return null }
            if (withoutLocalServer && !nothingListens(connector)) return null
        }
        return pattern?.find(text)?.value
    }

    private fun nothingListens(connector: Connector): Boolean =
        connector.isLocalhost && connector.port > 0 &&
            PortClassifier().classify(connector.port, Dbms.get(connector.dbId).defaultPort.number()) ==
            PortProbeResult2.NOTHING_LISTENS
}
