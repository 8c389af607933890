/*
 * Moves proxy settings into saved ProxyConfiguration files. applyProxy turns legacy proxy options
 * into a new manual configuration when one is needed, then reverts those options. migrateAutomatic
 * compares the saved Automatic configuration file with the live one, keeps a differing version as
 * a copy (reusing an equal existing copy), and deletes the file; comparisons go through
 * toProperties, findExisting and createConfig.
 */
package unnamed

import org.apache.logging.log4j.LogManager
import java.nio.file.Files
import java.nio.file.Path
import java.util.Properties
import kotlin.io.path.bufferedReader

object ProxyConfigurator {
    private val log = ServiceLogger(LogManager.getLogger(classNameOf(ProxyConfigurator::class.java)))

    fun applyProxy(enabled: BooleanOption, mode: ListOption, hostOption: StringSetting, portOption: StringSetting, loginOption: StringSetting, passwordOption: StringSetting, proxyConfig: FileConfigProperty, createProxy: (ServiceLogger) -> ProxyConfiguration, logger: () -> ServiceLogger) {
        val hostName = hostOption.getValue()?.trim()?.takeIf { it.isNotEmpty() }
        // Migrates only when a mode past the first entry is selected, the host is not blank, and
        // the target option still holds its default.
        if (mode.selectedIndex > 0 && hostName != null && proxyConfig.isDefault()) {
            val target = createProxy(logger())
            target.root.setValue(hostName)
            target.controller.updateSelection(target.manual)
            // Mode index 3 means SOCKS; every other index above 0 is treated as HTTP.
            val protocol = if (mode.selectedIndex == 3) ProxyMode.SOCKS else ProxyMode.HTTP
            target.protocol.setValue(protocol)
            target.host.setValue(hostName)
            val defaultPort = if (protocol == ProxyMode.SOCKS) 1080 else 8080
            // An empty or unparsable port falls back to the protocol default, e.g. SOCKS with
            // "abc" gives 1080, while HTTP with " 3128 " gives 3128.
            val portValue = portOption.getValue()?.trim()?.toIntOrNull() ?: defaultPort
            target.port.setValue(portValue)
            // Credentials are copied only when both login and password are assigned.
            if (loginOption.isAssigned() && passwordOption.isAssigned()) {
                target.authentication.setFlagValue(true)
                target.login.setValue(loginOption.getValue())
                target.password.setValue(passwordOption.getValue())
            }
            // The configuration is finished and saved before the option is pointed at it.
            target.controller.finish()
            target.controller.save()
            proxyConfig.setFromFile(target)
            log.info { "Migrated the legacy proxy settings into configuration '${target.displayName}' (${target.name})" }
        }
        // The legacy options are reverted whether or not a migration happened.
        enabled.revert(); mode.revert(); hostOption.revert(); portOption.revert(); loginOption.revert(); passwordOption.revert()
    }

    /**
     * Keeps edits made to the Automatic proxy configuration: when its saved file differs from the live
     * configuration, it is copied into a new configuration (or an equal existing copy is reused), and the
     * file is then deleted.
     */
    fun migrateAutomatic(provider: ProxyProvider, directory: FileConfigProperty, name: () -> String, onLegacySwitched: () -> Unit) {
        val properties = provider.directory.resolve("automatic.properties")
        if (!Files.isRegularFile(properties)) return
        try {
            // The parsed result is discarded; this read only checks that the file is loadable
            // before anything is replaced.
            properties.bufferedReader(Charsets.UTF_8).use { Properties().apply { load(it) } }
        } catch (e: Exception) {
            log.error(e) { "Could not read [$properties]; it is kept, so that an edit in it is not lost" }
            return
        }
        val edited = ProxyConfiguration("automatic", provider.directory)
        val properties1 = toProperties(edited)
        // Both sides drop their name key, so only the settings decide whether the saved file was
        // edited.
        if (properties1 != toProperties(provider.proxy)) {
            val displayName = edited.displayName + " (copy)"
            val copy = findExisting(provider, displayName, properties1) ?: try {
                createConfig(properties1, displayName, name(), provider.directory)
            } catch (e: Exception) {
                log.error(e) { "Could not copy the edited Automatic proxy configuration into a new one in [${provider.directory}]; its file is kept, and the next start tries again" }
                // Returning here skips the delete below, so the file stays for another attempt.
                return
            }
            log.info { "The edited Automatic proxy configuration is kept as '${copy.displayName}' (${copy.name})" }
            // Only a selection that pointed at Automatic is switched to the copy.
            if (directory.currentValue == "automatic") { directory.currentValue = copy.name; onLegacySwitched() }
        }
        // Reached also when nothing differed; a failed delete is only logged.
        try { Files.delete(properties) } catch (e: Exception) { log.error(e) { "Could not delete [$properties], which the fixed Automatic proxy configuration replaces" } }
    }

    /**
     * Stores the configuration into fresh Properties and removes "name", so configurations with
     * different names but the same settings compare equal.
     */
    private fun toProperties(configuration: ProxyConfiguration): Properties = Properties().also { saved -> configuration.controller.store(saved, true); saved.remove("name") }

    private fun findExisting(provider: ProxyProvider, displayName: String, messages: Properties): ProxyConfiguration? {
        // Candidates are entries whose path exists and whose name equals the copy's display name;
        // the first with identical content is reused.
        val copies = provider.getMergedEntries().filter { !it.isPathMissing && it.name == displayName }
        return copies.mapNotNull { provider.findEntry(it.id) }.firstOrNull { toProperties(it) == messages }
    }

    private fun createConfig(properties: Properties, displayName: String, name: String, directory: Path): ProxyConfiguration {
        val configuration = ProxyConfiguration(name, directory)
        configuration.controller.load(properties, false)
        configuration.root.setValue(displayName)
        // The file name comes from name, not the display name, e.g. name "p2" writes p2.properties
        // in directory.
        configuration.controller.saveTo(directory.resolve(name + ".properties").toFile(), false)
        return configuration
    }

}
