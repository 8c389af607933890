/*
 * Describes one named proxy setting as a tree of stored options. One branch is automatic detection
 * with an optional PAC URL; the other is a manual branch with protocol, host, port, bypass list
 * and optional login. The tree is built during construction and then saved. refresh checks that
 * the selected branch is filled in and throws SettingException naming the first offending option.
 * createValue turns the same tree into a ProxySetting, and falls back to a direct connection when
 * the manual host is blank or neither branch is selected.
 */
package unnamed

import java.nio.file.Path
import org.apache.logging.log4j.LogManager

class ProxyConfiguration(
    name: String,
    override val directory: Path = AppPaths.proxyDirectory,
    standalone: Boolean = false,
) : ConfigurationFile(standalone) {
    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }

    override val name = name
    override val controller = ConfigStore(ProxyConfiguration::class.java, "Proxy Configuration", true)
    override val root = controller.addStringLeaf("name").apply { label = "Name" }

    /** Automatic proxy detection, from a PAC URL when one is set. */
    private val auto = controller.addFolder("autodetect").makeSelectable().apply { label = "Detect automatically" }
    /**
     * refresh requires the URL only while this leaf's flag is set, and the flag starts false.
     */
    private val pacUrl = auto.addStringLeaf("pacUrl").apply { label = "PAC URL" }.also { it.setFlagValue(false) }

    /** Explicit proxy server configuration. */
    val manual = controller.addFolder("manual").makeSelectable().apply { label = "Manual" }
    val protocol = manual.addEnumLeaf("protocol", ProxyMode::class).markChanged().apply { label = "Protocol" }
    val host = manual.addStringLeaf("host").apply { label = "Host" }
    /**
     * The range admits 0, but refresh rejects any port that is not above 0 for a manual proxy.
     */
    val port = manual.addRangedIntLeaf("port", 0, 65535).apply { label = "Port" }
    // One bypass rule per line
    private val noProxyFor = manual.addStringLeaf("noProxyFor").makeSticky().apply { label = "No proxy for" }
    /**
     * Credentials are checked and used only while this folder's flag is set, and it starts false.
     */
    val authentication = manual.addFolder("authentication").persist().mark().apply { label = "Authentication" }.also { it.setFlagValue(false) }
    val login = authentication.addStringLeaf("login").apply { label = "Login" }
    val password = authentication.addSwitchLeaf("password").apply { label = "Password" }

    /**
     * Kotlin runs initializers and init blocks in declaration order, so this runs after every
     * property above is set and save sees the complete tree.
     */
    init {
        save()
    }

    /**
     * With automatic detection and the URL flag off, a blank URL passes, and buildConfig then
     * yields DetectedProxySetting.
     */
    override fun refresh() {
        if (auto.isSelectedInParent()) {
            if (pacUrl.flagValue() && pacUrl.valueOrEmpty.isBlank())
                throw SettingException(pacUrl, "Please set up an automatic proxy configuration URL")
        } else if (manual.isSelectedInParent()) {
            if (host.valueOrEmpty.isBlank())
                throw SettingException(host, "Please fill-in the host name")
            if (port.getValue() <= 0)
                throw SettingException(port, "Please fill-in the port")
            if (authentication.flagValue()) {
                if (login.valueOrEmpty.isBlank())
                    throw SettingException(login, "Please set up a login")
                if (password.valueOrEmpty.isBlank()) {
                    throw SettingException(password, "Please fill-in the password")
                }
            }
        }
    }

    protected fun buildConfig(): ProxySetting =
        if (auto.isSelectedInParent()) {
            val url = pacUrl.valueOrEmpty
            if (url.isBlank()) DetectedProxySetting else PacProxySetting(url)
        } else if (manual.isSelectedInParent()) {
            val hostValue = host.valueOrEmpty
            val portValue = port.getValue()
            // Each line is trimmed and empty lines are dropped, so the lines " a.com ", "" and one
            // invalid rule give a single rule for a.com; parseBypass turns the invalid rule into
            // null and mapNotNull removes it.
            val bypass = noProxyFor.valueOrEmpty.split("\n").map(String::trim).filter(String::isNotEmpty).mapNotNull(::parseBypass)
            val credentials: ProxyAuth = if (authentication.flagValue()) Credentials(login.valueOrEmpty, password.valueOrEmpty) else NoProxyAuth
            // A blank host yields a direct setting rather than an error, so building works even
            // when refresh would fail.
            if (hostValue.isBlank()) {
                logger.warn { "Proxy host is not configured, using ProxyConfig.None" }
                DirectSetting
            } else {
                // The cast relies on the enum leaf holding a ProxyMode; the when covers both
                // modes, so it needs no else.
                when (protocol.getValue() as ProxyMode) {
                    ProxyMode.HTTP -> HttpProxySetting(hostValue, portValue, bypass, credentials)
                    ProxyMode.SOCKS -> SocksProxySetting(hostValue, portValue, bypass, credentials)
                }
            }
        } else {
            // Reached when neither folder is selected in its parent.
            logger.warn { "Unknown proxy type, using ProxyConfig.None" }
            DirectSetting
        }

    /** Parses one bypass entry, or null when it is not valid — a single bad entry must not sink the rest. */
    private fun parseBypass(entry: String): ProductScope? =
        try {
            BypassRuleParser.parseRule(entry)
        } catch (e: BypassSyntaxException) {
            logger.warn(e) { "Ignoring the proxy bypass entry [$entry]" }
            null
        }

    override fun createValue() = buildConfig()
}
