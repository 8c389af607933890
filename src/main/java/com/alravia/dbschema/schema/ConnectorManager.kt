package com.alravia.dbschema.schema

import com.alravia.dbschema.schema.store.ConnectorLoader
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import unnamed.AppPaths
import unnamed.ConnectorWriter
import unnamed.ConnectorsLoadHandler
import unnamed.ConnectorsXmlWriter
import unnamed.ProfileKind
import unnamed.XmlWriter

/**
 * The saved connections of the user, by database kind. They are kept in the data folder: the
 * connections in one file, the remembered passwords in another.
 */
object ConnectorManager {

    private const val CONNECTIONS_FILE = "connections.xml"
    private const val PASSWORDS_FILE = "connections-passwords.xml"

    private val byDbms = LinkedHashMap<String, MutableList<Connector>>()

    @JvmStatic
    fun connectorsOf(dbmsName: String): List<Connector> =
        byDbms[dbmsName]?.filter { !it.isMarkedForDeletion() } ?: emptyList()

    @JvmStatic
    fun getConnectors(dbmsName: String): List<Connector> = connectorsOf(dbmsName)

    @JvmStatic
    fun connectorsFor(dbmsName: String): List<Connector> = connectorsOf(dbmsName)

    @JvmStatic
    fun a(dbmsName: String): List<Connector> = connectorsOf(dbmsName)

    @JvmStatic
    fun findConnector(dbmsName: String, name: String): Connector? =
        connectorsOf(dbmsName).firstOrNull { it.getName() == name }

    @JvmStatic
    fun connectionByName(dbmsName: String, name: String): Connector? = findConnector(dbmsName, name)

    @JvmStatic
    fun a(dbmsName: String, name: String): Connector? = findConnector(dbmsName, name)

    /** Every connection of every database kind. */
    @JvmStatic
    fun allConnectors(): List<Connector> = byDbms.values.flatten().filter { !it.isMarkedForDeletion() }

    @JvmStatic
    fun connectors(): List<Connector> = allConnectors()

    @JvmStatic
    fun c(): List<Connector> = allConnectors()

    /** The database kinds that have connections. */
    @JvmStatic
    fun dbmsNames(): List<String> = byDbms.filterValues { list -> list.any { !it.isMarkedForDeletion() } }.keys.toList()

    @JvmStatic
    fun getDbmsNames(): List<String> = dbmsNames()

    @JvmStatic
    fun b(): List<String> = dbmsNames()

    private fun register(connector: Connector): Connector {
        byDbms.getOrPut(connector.getDbId()) { ArrayList() }.add(connector)
        return connector
    }

    /** A new connection, registered under its database kind. */
    @JvmStatic
    fun createConnector(
        name: String,
        dbmsName: String,
        driverClass: String?,
        driverJar: String?,
        driverDesc: String?,
        host: String?,
        port: Int,
        instance: String?,
        user: String?,
        readOnly: Boolean,
    ): Connector {
        val c = Connector(name, dbmsName)
        c.driverJarClassName = driverClass
        c.driverJarFileName = driverJar
        c.urlTemplateName = driverDesc
        c.host = host
        c.port = port
        c.instance = instance
        c.userName = user
        c.setReadOnly(readOnly)
        return register(c)
    }

    /** A new connection with a free name and its own id, registered under its database kind. */
    @JvmStatic
    fun newWiredConnector(dbmsName: String): Connector {
        var name = dbmsName
        var i = 1
        while (findConnector(dbmsName, name) != null) {
            name = dbmsName + "_" + i++
        }
        val c = Connector(name, dbmsName)
        c.id = UUID.randomUUID().toString()
        return register(c)
    }

    /** A copy of the connection under a free name, registered beside it. */
    @JvmStatic
    fun a(connector: Connector): Connector {
        var i = 1
        var name = connector.getName() + "_copy"
        while (findConnector(connector.getDbId(), name) != null) {
            name = connector.getName() + "_copy" + i++
        }
        val copy = connector.copy(name)
        copy.id = UUID.randomUUID().toString()
        return register(copy)
    }

    /** Gives an id to each connection without one, and a new one to each that repeats another's. */
    @JvmStatic
    fun fixIds() {
        val seen = HashSet<String>()
        for (c in allConnectors()) {
            val id = c.id
            if (id.isNullOrBlank() || !seen.add(id)) {
                c.id = UUID.randomUUID().toString()
                seen.add(c.id)
            }
        }
    }

    @JvmStatic
    fun removeMarkedConnectors() {
        for (list in byDbms.values) {
            list.removeIf { it.isMarkedForDeletion() }
        }
        byDbms.values.removeIf { it.isEmpty() }
    }

    /** Saves the connections and the remembered passwords to the data folder. */
    @JvmStatic
    fun f() = save(AppPaths.dataDirectory())

    @JvmStatic
    fun save(folder: Path) {
        fixIds()
        removeMarkedConnectors()
        Files.createDirectories(folder)
        OutputStreamWriter(Files.newOutputStream(folder.resolve(CONNECTIONS_FILE)), StandardCharsets.UTF_8).use { w ->
            val xml = XmlWriter(w)
            ConnectorWriter.writeConnectors(xml, dbmsNames(), ProfileKind.Profile)
            xml.close()
        }
        OutputStreamWriter(Files.newOutputStream(folder.resolve(PASSWORDS_FILE)), StandardCharsets.UTF_8).use { w ->
            val xml = XmlWriter(w)
            ConnectorsXmlWriter(xml)
            xml.close()
        }
    }

    /** Reads the connections and then the remembered passwords saved in the folder, if any. */
    @JvmStatic
    fun load(folder: Path = AppPaths.dataDirectory()) {
        val connections = folder.resolve(CONNECTIONS_FILE)
        if (Files.exists(connections)) {
            Files.newInputStream(connections).use { ConnectorLoader(ProfileKind.Profile).parse(it) }
        }
        val passwords = folder.resolve(PASSWORDS_FILE)
        if (Files.exists(passwords)) {
            Files.newInputStream(passwords).use { ConnectorsLoadHandler().parse(it) }
        }
    }
}
