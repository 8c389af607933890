/*
 * Writes the remembered connector passwords as nested connectors, dbms and connector elements, all
 * within the constructor, into the stream it is given.
 */
package unnamed

import com.alravia.dbschema.schema.ConnectorManager

/**
 * Writes, for each dbms known to [ConnectorManager], the remembered passwords of its
 * connectors, encoded with [Base64Codec].
 */
class ConnectorsXmlWriter(stream: XmlWriter) {

    /**
     * Each dbms gets an element, even one with no saved password, so empty dbms elements can
     * appear.
     */
    init {
        stream.raw("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n")
        stream.start(ConnectionParam2.connectors)
        for (dbmsName in ConnectorManager.getDbmsNames()) {
            stream.start(ConnectionParam2.dbms).attribute(ConnectionParam2._name, dbmsName)
            for (con in ConnectorManager.getConnectors(dbmsName)) {
                // Connectors that are not set to remember, or have no password, are left out
                // entirely.
                if (con.isRememberPassword && con.password != null) {
                    stream.start(ConnectionParam2.connector).attribute(ConnectionParam2._name, con.name)
                    stream.attribute(ConnectionParam2.passwd, Base64Codec.encode(con.password))
                    stream.end(ConnectionParam2.connector)
                }
            }
            stream.end(ConnectionParam2.dbms)
        }
        stream.end(ConnectionParam2.connectors)
    }
}
