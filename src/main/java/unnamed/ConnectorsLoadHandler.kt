package unnamed

import com.alravia.dbschema.project.store.AbstractContentHandler

/**
 * Reads the stored connector passwords: remembers the name of each `<dbms>` element and
 * applies the passwords of each `<connector>` element to the matching connector.
 */
class ConnectorsLoadHandler : AbstractContentHandler() {

    private var dbmsName: String? = null

    override fun onElementReady(tagName: String, level: Int) {
        when (ConnectionParam2.valueOf(tagName)) {
            ConnectionParam2.dbms -> dbmsName = get(ModelAttribute._name)
            ConnectionParam2.connector -> ConnectorPasswordApplier.applyPasswords(this, dbmsName!!)
            else -> {}
        }
    }
}
