/*
 * Imports connectors from a file into ConnectorManager and counts how each one was handled. A dbms
 * element sets the DBMS that the following connector elements belong to. A connector whose name
 * and host match an existing one is skipped, one whose name alone is taken is renamed with a
 * numeric suffix, and the rest are loaded. For profile imports, the id and AI access flag are also
 * restored.
 */
package com.alravia.dbschema.schema.store

import unnamed.classNameOf
import com.alravia.dbschema.project.store.AbstractContentHandler
import com.alravia.dbschema.schema.ConnectorManager

import org.apache.logging.log4j.LogManager

import unnamed.ConnectionParam2
import unnamed.ConnectorReader
import unnamed.ProfileKind
import unnamed.ServiceLogger

/**
 * Reads connectors from a file, skipping duplicates and renaming clashes.
 */
class ConnectorLoader(private val kind: ProfileKind) : AbstractContentHandler() {

    /**
     * The counters accumulate over the whole parse and can only be set from inside the class.
     */
    var imported: Int = 0
        private set
    var renamed: Int = 0
        private set
    var skipped: Int = 0
        private set
    /** True when a profile connector arrived without a usable id. */
    var drewIds: Boolean = false
        private set

    private var dbmsName: String? = null

    override fun onElementReady(name: String, depth: Int) {
        when (ConnectionParam2.valueOf(name)) {
            ConnectionParam2.dbms -> dbmsName = get(ConnectionParam2._name)
            ConnectionParam2.connector -> importConnector()
            else -> {}
        }
    }

    private fun importConnector() {
        // A connector that comes before any dbms element, or that has no name, is ignored without
        // being counted.
        val dbmsName = dbmsName ?: return
        val connectorName = get(ConnectionParam2._name) ?: return
        val host = get(ConnectionParam2.host) ?: ""

        val existing = ConnectorManager.connectorsOf(dbmsName)
        // A missing host is compared as an empty string, so null and "" count as the same host.
        if (existing.any { it.name == connectorName && (it.host ?: "") == host }) {
            skipped++
            return
        }
        var name = connectorName
        if (existing.any { it.name == name }) {
            // For example, if "main" and "main_1" already exist, the new connector becomes
            // "main_2".
            name = uniqueConnectorName(dbmsName, connectorName)
            renamed++
        }
        val connector = ConnectorReader.loadConnector(this, dbmsName, name)
        if (kind == ProfileKind.Profile) {
            // Only the exact string "true" enables access; an absent attribute gives false.
            connector.aiAccess = get(ConnectionParam2.ai_access) == "true"
            // Keep the id only when it is present and not used by another connector.
            val id = get(ConnectionParam2.id)?.takeIf { !it.isNullOrBlank() }
            // The identity check leaves out the connector just loaded, so only a different
            // connector holding the same id blocks reuse.
            if (id != null && ConnectorManager.allConnectors().none { it !== connector && it.id == id }) {
                connector.id = id
            } else {
                drewIds = true
            }
        }
        imported++
    }

    private fun uniqueConnectorName(dbmsName: String, base: String): String {
        var index = 1
        while (ConnectorManager.findConnector(dbmsName, "${base}_$index") != null) {
            index++
        }
        return "${base}_$index"
    }

    companion object {
        @JvmField
        val log = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }
}
