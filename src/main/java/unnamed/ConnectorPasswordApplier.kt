package unnamed

import com.alravia.dbschema.project.store.AbstractContentHandler
import com.alravia.dbschema.schema.ConnectorManager

/**
 * Applies the stored passwords to the connector with the given dbms and name from
 * [ConnectorManager]. Nothing is applied when no such connector exists.
 */
object ConnectorPasswordApplier {

    fun applyPasswords(handler: AbstractContentHandler, dbmsName: String) {
        val name = handler.get(ModelAttribute._name)!!
        val con = ConnectorManager.findConnector(dbmsName, name) ?: return
        val passwd = handler.get(ConnectionParam2.passwd)
        if (!passwd.isNullOrEmpty()) {
            con.password = Base64Codec.decode(passwd)
            con.isRememberPassword = true
        }
        handler.get(ConnectionParam2.sshPassword)?.let { con.legacySshTunnel?.password = Base64Codec.decode(it) }
        handler.get(ConnectionParam2.sshPassphrase)?.let { con.legacySshTunnel?.passphrase = Base64Codec.decode(it) }
    }
}
