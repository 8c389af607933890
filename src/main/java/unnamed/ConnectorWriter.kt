/*
 * Serializes connectors grouped by project into a `<connectors>` document, with one `<dbms>`
 * element per project id and a `<connector>` child for each connector returned by
 * ConnectorManager.connectorsOf. writeConnector emits attributes under the same keys that
 * ConnectorReader reads. The ProfileKind picks the extras: Profile adds the id and ai_access, and
 * Export adds the resolved SSH tunnel block. Fields at their default value, such as the Normal
 * environment, a writable connector or a connector shown in the menu, are left out, so the
 * reader's defaults must stay the same as these.
 */
package unnamed

import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.ConnectorManager

/**
 * Writes connectors as `<connector>` XML elements.
 */
internal object ConnectorWriter {

    fun writeConnectors(lx: XmlWriter, collection: Collection<String>, ob: ProfileKind) {
        // The XML declaration is appended as raw text, so this call must be the first output
        // written to lx.
        lx.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n")
        lx.startElement(ConnectionParam2.connectors)
        for (projectId in collection) {
            lx.startElement(ConnectionParam2.dbms).attribute(ConnectionParam2._name, projectId)
            for (conn in ConnectorManager.connectorsOf(projectId)) {
                writeConnector(lx, conn, ob)
            }
            lx.endElement(ConnectionParam2.dbms)
        }
        lx.endElement(ConnectionParam2.connectors)
    }

    private fun writeConnector(lx: XmlWriter, connector: Connector, ob: ProfileKind) {
        lx.startElement(ConnectionParam2.connector).attribute(ConnectionParam2._name, connector.name)
        if (ob == ProfileKind.Profile) {
            lx.attribute(ConnectionParam2.id, connector.id)
        }
        lx.attribute(ConnectionParam2.driver_class, connector.driverJarClassName)
        lx.attribute(ConnectionParam2.driver_jar, connector.driverJarFileName)
        // driver_desc holds the driver URL's description when one is set and otherwise the
        // template name; the reader treats a missing value together with a custom URL as a
        // URL-only connection.
        val c = connector.driverUrl
        if (c != null) {
            lx.attribute(ConnectionParam2.driver_desc, c.description())
        } else {
            lx.attribute(ConnectionParam2.driver_desc, connector.urlTemplateName)
        }
        lx.attribute(ConnectionParam2.url, connector.customUrl)
        lx.attribute(ConnectionParam2.host, connector.host)
        lx.attribute(ConnectionParam2.port, connector.port)
        lx.attribute(ConnectionParam2.instance, connector.instance)
        lx.attribute(ConnectionParam2.user, connector.userName)
        writeUrlParams(lx, connector)
        lx.attribute(ConnectionParam2.timezone, connector.timeZone)
        lx.attribute(ConnectionParam2.connection_properties, connector.connectionProperties)
        lx.attribute(ConnectionParam2.url_parameters, connector.urlParameters)
        if (connector.environment != Environment.Normal) {
            lx.attribute(ConnectionParam2.usage, connector.environment)
        }
        if (connector.isReadOnly) {
            // read_only is written as a bare flag and only when the connector is read-only.
            lx.flag(ConnectionParam2.read_only)
        }
        if (ob == ProfileKind.Profile && connector.aiAccess) {
            lx.attribute(ConnectionParam2.ai_access, "true")
        }
        // A blank mapping string produces no attribute; the mapping is converted to a string
        // twice.
        if (connector.mapping.toString().isNotBlank()) {
            lx.attribute(ConnectionParam2.schema_mapping, connector.mapping.toString())
        }
        if (!connector.includedUnits.isEmpty()) {
            lx.attribute(ConnectionParam2.included_units, connector.includedUnits.toString())
        }
        lx.attribute(ConnectionParam2.sshConfiguration, connector.sshConfiguration)
        // The self-contained ssh_* block is written only for exports.
        if (ob == ProfileKind.Export) {
            writeSshTunnel(lx, connector)
        }
        if (!connector.isVisibleInMenu) {
            lx.attribute(ConnectionParam2.visible, false)
        }
        lx.endElement(ConnectionParam2.connector)
    }

    /**
     * Writes the `ssh_*` block of the connector's resolved SSH configuration. Nothing is
     * written when no configuration resolves; a failure to resolve is logged.
     */
    private fun writeSshTunnel(lx: XmlWriter, connector: Connector) {
        // The try expression returns from the method both in the catch branch and when the result
        // is null, so no partial ssh_* block is ever started.
        val cfg = try {
            connector.resolveSshConfig()
        } catch (e: Exception) {
            ProfileExporter.log.warn(e) { skippedSshMessage(connector) }
            return
        } ?: return
        // sshEnable is written first because the reader rebuilds a tunnel only when this flag is
        // true and the host is not blank.
        lx.attribute(ConnectionParam2.sshEnable, true)
        lx.attribute(ConnectionParam2.sshHost, cfg.host())
        lx.attribute(ConnectionParam2.sshPort, cfg.port())
        // A blank user name is passed on as null rather than as an empty string.
        lx.attribute(ConnectionParam2.sshUser, cfg.user().takeIf { it.isNotBlank() })
        // Only key-file and agent authentication are recorded here; the key path goes with
        // sshUseKey so that the reader can rebuild useKeyFile and privateKeyPath. This method
        // writes no password or passphrase.
        when (val auth = cfg.auth()) {
            is ExternalParticipant -> {
                lx.attribute(ConnectionParam2.sshUseKey, true)
                lx.attribute(ConnectionParam2.sshPrivateKey, auth.keyPath().toString())
            }
            is AgentParticipant -> lx.attribute(ConnectionParam2.sshUseAgent, true)
            // Other authentication kinds are not exported.
            else -> {}
        }
    }

    private fun writeUrlParams(lx: XmlWriter, connector: Connector) {
        // This uses the same index pairing of extraKinds and dbParamSlots as
        // ConnectorReader.applyUrlParams, so both must change together.
        for (i in ConnectionParamKind.extraKinds.indices) {
            lx.attribute(ConnectionParam2.dbParamSlots[i], connector.getUrlParam(ConnectionParamKind.extraKinds[i]))
        }
    }

    private fun skippedSshMessage(connector: Connector): String =
        "Skipped the SSH tunnel values in the export of connection \"${connector.name}\""
}
