package unnamed

import com.alravia.dbschema.schema.Connector
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import org.apache.logging.log4j.LogManager

/**
 * Converts the legacy inlined SSH tunnel settings of a [Connector] into a
 * shared, reusable SSH configuration (a properties file).
 *
 * Every legacy tunnel receives a deterministic identifier derived from its
 * connection settings, so importing the same legacy settings twice yields the
 * same configuration instead of creating duplicates. Configurations already
 * present in the target directory are never altered.
 */
object SshTunnelMigrator {

    private val log = ServiceLogger(LogManager.getLogger(SshTunnelMigrator::class.java))

    /** Migrates every connector of the given collection. */
    fun migrateConnectors(connectors: Iterable<Connector>, path: Path = AppPaths.sshConfigurationsDirectory()) {
        for (connector in connectors) {
            migrateConnector(connector, path)
        }
    }

    /**
     * Migrates the legacy tunnel of one connector.
     *
     * Connectors without legacy tunnel settings are left untouched. A failure is
     * logged and never propagates.
     */
    fun migrateConnector(connector: Connector, path: Path = AppPaths.sshConfigurationsDirectory()) {
        val tunnel = connector.legacySshTunnel ?: return
        try {
            val existingId = connector.sshConfiguration
            // An existing configuration whose file is still present takes precedence, and only the
            // legacy settings are dropped. A dangling id falls through and gets replaced by the
            // computed one.
            if (existingId != null && propertiesFileExists(path, existingId)) {
                connector.legacySshTunnel = null
                return
            }

            val id = computeConfigurationId(tunnel)
            // An id that is already on disk is reused without rewriting the file. This keeps
            // existing configurations untouched and lets repeated imports converge on one file.
            if (!propertiesFileExists(path, id)) {
                migrateTunnel(id, path, tunnel, connector.name)
            }
            connector.sshConfiguration = id
            // The legacy settings are cleared only after success. On failure they stay, so a later
            // run can retry.
            connector.legacySshTunnel = null
        } catch (e: Exception) {
            log.error(e) { "Could not migrate the SSH tunnel of connection \"${connector.name}\"" }
        }
    }

    private fun propertiesFileExists(path: Path, id: String): Boolean =
        Files.isRegularFile(path.resolve(id + ".properties"))

    /**
     * Computes a deterministic identifier from the legacy connection settings.
     *
     * The fields are length-prefixed before joining so that no combination of
     * values can collide with another one.
     */
    private fun computeConfigurationId(tunnel: SshTunnelConfig): String {
        val normalizedFields = listOf(
            tunnel.host,
            tunnel.port.toString(),
            tunnel.user ?: "",
            tunnel.useKeyFile.toString(),
            tunnel.keyFile ?: "",
            tunnel.password ?: "",
            tunnel.passphrase ?: "",
        )
        // Length prefixes make the encoding unambiguous. For example, the values "a,b" and "c"
        // become "3:a,b,1:c", which cannot be confused with "a", "b,c" becoming "1:a,3:b,c".
        val source = normalizedFields.joinToString(",", prefix = "dbschema.ssh.migration:") { field ->
            "${field.length}:$field"
        }
        // A name-based UUID (version 3) is deterministic, so equal settings always give the same
        // id.
        return UUID.nameUUIDFromBytes(source.toByteArray(Charsets.UTF_8)).toString()
    }

    /** Writes the legacy tunnel as a new shared SSH configuration. */
    private fun migrateTunnel(id: String, path: Path, tunnel: SshTunnelConfig, connectorName: String) {
        val configuration = ConnectionConfigBuilder(id, path)

        configuration.name().setValue(
            tunnel.user?.takeIf { it.isNotBlank() }?.let { "${it}@${tunnel.host}" } ?: tunnel.host
        )
        configuration.host().setValue(tunnel.host)
        configuration.port().setValue(tunnel.port)
        configuration.user().setValue(tunnel.user ?: "")
        configuration.loginUser().setValue(tunnel.user ?: "")
        configuration.authUser().setValue(tunnel.user ?: "")

        // The agent takes precedence over a key file, and a password is the fallback.
        when {
            tunnel.useAgent -> {
                configuration.store().select(configuration.agentMode())
            }
            tunnel.useKeyFile -> {
                configuration.store().select(configuration.keyMode())
                tunnel.keyFile
                    ?.takeIf { it.isNotBlank() }
                    ?.let { configuration.keyFile().setFile(File(it)) }
                configuration.keyPassphrase().setValue(tunnel.passphrase ?: "")
            }
            else -> {
                configuration.store().select(configuration.passwordMode())
                configuration.password().setValue(tunnel.password ?: "")
            }
        }

        // The store is refreshed before saving so the selected mode and values are written out
        // together.
        configuration.store().refresh()
        configuration.store().save()

        log.info { "Migrated the SSH tunnel of connection \"$connectorName\" to configuration $id" }
    }
}
