package unnamed

import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.ConnectorManager

/**
 * Writes connectors as `<connector>` XML elements.
 */
internal object ConnectorWriter {

    fun writeConnectors(lx: XmlWriter, collection: Collection<String>, ob: ProfileKind) {
        lx.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n")
        lx.startElement(ConnectionParam.connectors)
        for (projectId in collection) {
            lx.startElement(ConnectionParam.dbms).attribute(ConnectionParam._name, projectId)
            for (conn in ConnectorManager.connectorsOf(projectId)) {
                writeConnector(lx, conn, ob)
            }
            lx.endElement(ConnectionParam.dbms)
        }
        lx.endElement(ConnectionParam.connectors)
    }

    private fun writeConnector(lx: XmlWriter, connector: Connector, ob: ProfileKind) {
        lx.startElement(ConnectionParam.connector).attribute(ConnectionParam._name, connector.name)
        // The id is written only for profiles.
        if (ob == ProfileKind.Profile) {
            lx.attribute(ConnectionParam.id, connector.id)
        }
        lx.attribute(ConnectionParam.driver_class, connector.driverJarClassName)
        lx.attribute(ConnectionParam.driver_jar, connector.driverJarFileName)
        // The driver description comes from the driver URL when present, else from the template
        // name; the reader relies on its absence to keep a custom URL alone.
        val c = connector.driverUrl
        if (c != null) {
            lx.attribute(ConnectionParam.driver_desc, c.description())
        } else {
            lx.attribute(ConnectionParam.driver_desc, connector.urlTemplateName)
        }
        lx.attribute(ConnectionParam.url, connector.customUrl)
        lx.attribute(ConnectionParam.host, connector.host)
        lx.attribute(ConnectionParam.port, connector.port)
        lx.attribute(ConnectionParam.instance, connector.instance)
        lx.attribute(ConnectionParam.user, connector.userName)
        writeUrlParams(lx, connector)
        lx.attribute(ConnectionParam.timezone, connector.timeZone)
        lx.attribute(ConnectionParam.connection_properties, connector.connectionProperties)
        lx.attribute(ConnectionParam.url_parameters, connector.urlParameters)
        // Normal is left out, matching the reader, which keeps the default when usage is absent.
        if (connector.environment != Environment.Normal) {
            lx.attribute(ConnectionParam.usage, connector.environment)
        }
        if (connector.isReadOnly) {
            lx.flag(ConnectionParam.read_only)
        }
        // AI access is written only for profiles and only when enabled.
        if (ob == ProfileKind.Profile && connector.aiAccess) {
            lx.attribute(ConnectionParam.ai_access, "true")
        }
        if (connector.mapping.toString().isNotBlank()) {
            lx.attribute(ConnectionParam.schema_mapping, connector.mapping.toString())
        }
        if (!connector.includedUnits.isEmpty()) {
            lx.attribute(ConnectionParam.included_units, connector.includedUnits.toString())
        }
        lx.attribute(ConnectionParam.sshConfiguration, connector.sshConfiguration)
        // The self-contained ssh_* block is written only for exports.
        if (ob == ProfileKind.Export) {
            writeSshTunnel(lx, connector)
        }
        // Only the hidden state is written, since the reader defaults visibility to true.
        if (!connector.isVisibleInMenu) {
            lx.attribute(ConnectionParam.visible, false)
        }
        lx.endElement(ConnectionParam.connector)
    }

    /**
     * Writes the `ssh_*` block of the connector's resolved SSH configuration. Nothing is
     * written when no configuration resolves; a failure to resolve is logged.
     */
    private fun writeSshTunnel(lx: XmlWriter, connector: Connector) {
        // Any failure to resolve skips the whole block after a warning, so a connector is still
        // exported without its tunnel.
        val cfg = try {
            connector.resolveSshConfig()
        } catch (e: Exception) {
            ProfileExporter.log.warn(e) { skippedSshMessage(connector) }
            return
        } ?: return
        lx.attribute(ConnectionParam.sshEnable, true)
        lx.attribute(ConnectionParam.sshHost, cfg.host())
        lx.attribute(ConnectionParam.sshPort, cfg.port())
        // A blank user is passed as null.
        lx.attribute(ConnectionParam.sshUser, cfg.user().takeIf { it.isNotBlank() })
        // Only the key path and the agent flag are written; no password or passphrase is exported.
        when (val auth = cfg.auth()) {
            is ExternalParticipant -> {
                lx.attribute(ConnectionParam.sshUseKey, true)
                lx.attribute(ConnectionParam.sshPrivateKey, auth.keyPath().toString())
            }
            is AgentParticipant -> lx.attribute(ConnectionParam.sshUseAgent, true)
            // Other authentication kinds are not exported.
        }
    }

    private fun writeUrlParams(lx: XmlWriter, connector: Connector) {
        // Must iterate in the same slot order as ConnectorReader.applyUrlParams.
        for (i in ConnectionParamKind.extraKinds.indices) {
            lx.attribute(ConnectionParam.dbParamSlots[i], connector.getUrlParam(ConnectionParamKind.extraKinds[i]))
        }
    }

    private fun skippedSshMessage(connector: Connector): String =
        "Skipped the SSH tunnel values in the export of connection \"${connector.name}\""
}
