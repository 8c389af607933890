package unnamed

import java.net.URI
import java.net.URISyntaxException
import org.apache.logging.log4j.LogManager

/**
 * Reads and writes the licensing preferences.
 */
class LicenseSettings {

    /**
     * Falls back to [LicenseType.ACCOUNT] when the stored value is not a
     * valid [LicenseType].
     */
    var registrationMethod: LicenseType
        get() = try {
            // An unknown or blank stored name makes valueOf throw, which leads to the ACCOUNT
            // fallback.
            LicenseType.valueOf(AppSettings2.registrationMethod.getValue() ?: "")
        } catch (e: Exception) {
            logger.warn(e) { invalidMethodMessage() }
            LicenseType.ACCOUNT
        }
        set(type) {
            AppSettings2.registrationMethod.setValue(type.name)
        }

    val storedName: String? get() = AppSettings2.email.getValue()

    val storedKey: String? get() = AppSettings2.dbsAccountApiKey.getValue()

    /**
     * The API key has no profile key, copy or default to fall back on, so this reads the stored
     * value itself.
     */
    fun hasStoredKey(): Boolean = !AppSettings2.dbsAccountApiKey.getValue().isNullOrBlank()


    val storedEmail: String? get() = AppSettings2.installationId.getValue()


    /**
     * Returns the Floating License Server address, or throws when none is stored.
     */
    val floatingServerUrl: String get() {
        // The address is checked only when it is stored or migrated, not when it is read back.
        return readStoredServerUrl() ?: throw IllegalStateException("no Floating License Server address is stored under [${AppSettings2.flsUrl}]")
    }


    /**
     * Reads the Floating License Server address stored under [AppSettings2.flsUrl].
     *
     * If it was not saved yet but the older host and port settings are, this
     * migrates them into [AppSettings2.flsUrl]. There is no default server:
     * without a stored host this returns `null`.
     */
    fun readStoredServerUrl(): String? {
        val saved = AppSettings2.flsUrl.getValue()
        // A saved URL is used as it is, even if it is blank.
        if (saved != null) return saved

        val host = AppSettings2.flsHost2.getValue()
        // A missing or blank host means no address. The port is read only when a host exists.
        if (host.isNullOrBlank()) return null
        val port = AppSettings2.flsPort.getValue()

        // Migrate the host and port settings into the single URL setting.
        val migrated = buildServerUrl(host, port)
        // The migrated URL is written synchronously, so later reads find it under the URL setting
        // and skip the migration.
        AppSettings2.flsUrl.setValue(migrated)
        return migrated
    }

    fun buildServerUrl(host: String, port: String?): String = normalizeServerUrl(
        "http://${host.trim()}:${port?.trim()?.takeIf { it.isNotEmpty() } ?: "8080"}"
    )

    /**
     * Throws IllegalArgumentException for an address that does not parse, has no http or https
     * scheme, or has no authority.
     */
    fun normalizeServerUrl(rawAddress: String): String {
        val address = rawAddress.trim()
        val uri = try {
            URI(address)
        } catch (e: URISyntaxException) {
            throw IllegalArgumentException("[$rawAddress] is not a valid Floating License Server address: " +
                "${e.reason}. Please enter an address such as https://license.example.com.", e)
        }

        val scheme = uri.scheme?.lowercase()
        if (scheme != "http" && scheme != "https") {
            throw IllegalArgumentException("[$rawAddress] does not start with http:// or https://. " +
                "Please enter an address such as https://license.example.com.")
        }
        if (uri.authority.isNullOrBlank()) {
            throw IllegalArgumentException("[$rawAddress] is missing the Floating License Server host. " +
                "Please enter an address such as https://license.example.com.")
        }
        return address.trimEnd('/')
    }


    companion object {

        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(LicenseSettings::class.java)))

        private fun invalidMethodMessage(): String =
            "Invalid registration method in preferences, defaulting to ACCOUNT"
    }

}
