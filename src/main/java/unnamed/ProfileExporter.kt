/*
 * Creating an instance writes, from its constructor, the Profile-kind `<connectors>` document for
 * every DBMS name known to ConnectorManager into lx.
 */
package unnamed

import com.alravia.dbschema.schema.ConnectorManager
import org.apache.logging.log4j.LogManager

/**
 * Writes the `<connectors>` XML profile of all connectors.
 */
class ProfileExporter(lx: XmlWriter) {

    init {
        ConnectorWriter.writeConnectors(lx, ConnectorManager.dbmsNames(), ProfileKind.Profile)
    }

    companion object {
        internal val log = ServiceLogger(LogManager.getLogger(classNameOf(ConnectorWriter::class.java)))
    }
}
