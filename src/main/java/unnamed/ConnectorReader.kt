/*
 * Builds a Connector from the attributes of the current `<connector>` element held by an
 * AbstractContentHandler, reading the same keys that ConnectorWriter emits. loadConnector first
 * creates the connector through ConnectorManager with the core driver, host and user fields. It
 * then lays the custom URL, per-kind URL parameters, environment, mapping, included units,
 * password, SSH settings and menu visibility over that connector before returning it.
 */
package unnamed

import com.alravia.dbschema.project.store.AbstractContentHandler
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.ConnectorManager
import com.alravia.dbschema.schema.store.ConnectorLoader

/**
 * Parses a `<connector>` element from the XML content handler. Symmetric counterpart
 * of [ConnectorWriter.writeConnector].
 */
internal object ConnectorReader {

    fun loadConnector(p: AbstractContentHandler, projectId: String, connectorName: String? = null): Connector {
        // An explicit connectorName overrides the element's name attribute; without one, a missing
        // name attribute throws a NullPointerException from the !! operator.
        val name = connectorName ?: p[ConnectionParam2._name]!!
        val c = ConnectorManager.createConnector(
            name,
            projectId,
            p[ConnectionParam2.driver_class],
            p[ConnectionParam2.driver_jar],
            p[ConnectionParam2.driver_desc],
            p[ConnectionParam2.host],
            p.getInt(ConnectionParam2.port),
            p[ConnectionParam2.instance],
            p[ConnectionParam2.user],
            p.getBoolean(ConnectionParam2.read_only),
        )
        c.customUrl = p[ConnectionParam2.url]
        // The writer stores either the driver URL's description or the template name in
        // driver_desc, so a custom URL without that attribute means the connection is defined by
        // its URL alone.
        if (c.customUrl != null && p[ConnectionParam2.driver_desc] == null) {
            c.driverUrl = null
            c.urlTemplateName = null
        }
        applyUrlParams(c, p)
        c.timeZone = p[ConnectionParam2.timezone]
        c.connectionProperties = p[ConnectionParam2.connection_properties]
        c.urlParameters = p[ConnectionParam2.url_parameters]

        val usage = p[ConnectionParam2.usage]
        if (usage != null) {
            // The usage text must match an Environment constant name exactly, case included; an
            // unknown value is logged and falls back to Normal, while an absent attribute leaves
            // the environment untouched.
            val environment = Environment.entries.firstOrNull { it.name == usage }
            if (environment == null) {
                ConnectorLoader.log.error { unknownEnvironmentMessage(c, usage) }
            }
            c.environment = environment ?: Environment.Normal
        }

        c.mapping.loadFromString(p[ConnectionParam2.schema_mapping])
        c.includedUnits.loadFromString(p[ConnectionParam2.included_units])

        val passwd = p[ConnectionParam2.passwd]
        // A null or empty passwd means no stored password; a non-empty value is Base64-decoded and
        // marks the password as remembered.
        if (!passwd.isNullOrEmpty()) {
            c.password = Base64Codec.decode(passwd)
            c.rememberPassword = true
        }
        c.sshConfiguration = p[ConnectionParam2.sshConfiguration]

        // Legacy in-line ssh_* fields become a tunnel configuration when enabled and a host is given.
        val sshHost = p[ConnectionParam2.sshHost]
        if (p.getBoolean(ConnectionParam2.sshEnable, false) && !sshHost.isNullOrBlank()) {
            // Ports outside 1..65535, for example 0 or 70000, fall back to 22.
            val portInt = p.getInt(ConnectionParam2.sshPort).takeIf { it in 1..65535 } ?: 22
            c.legacySshTunnel = SshTunnelConfig(
                host = sshHost,
                port = portInt,
                user = p[ConnectionParam2.sshUser],
                useKeyFile = p.getBoolean(ConnectionParam2.sshUseKey, false),
                useSshAgent = p.getBoolean(ConnectionParam2.sshUseAgent, false),
                privateKeyPath = p[ConnectionParam2.sshPrivateKey],
                password = p[ConnectionParam2.sshPassword],
                passphrase = p[ConnectionParam2.sshPassphrase],
            )
        }

        // Visibility defaults to true, matching the writer, which emits this attribute only when
        // it is false.
        c.isVisibleInMenu = p.getBoolean(ConnectionParam2.visible, true)
        return c
    }

    private fun applyUrlParams(c: Connector, p: AbstractContentHandler) {
        // Slot i of dbParamSlots feeds kind i of extraKinds, so both lists must keep the same
        // order, and dbParamSlots must be at least as long as extraKinds.
        for (i in ConnectionParamKind.extraKinds.indices) {
            c.setUrlParam(ConnectionParamKind.extraKinds[i], p[ConnectionParam2.dbParamSlots[i]])
        }
    }

    private fun unknownEnvironmentMessage(c: Connector, usage: String): String =
        "Connection \"${c.name}\" has the unknown environment '$usage'. The environment is ignored."
}
