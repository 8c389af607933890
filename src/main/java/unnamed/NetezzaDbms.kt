package unnamed

import com.alravia.dbschema.dbms.Dbms

/**
 * Dbms named "Netezza", built directly on the base Dbms constructor.
 */
class NetezzaDbms : Dbms("Netezza") {
    companion object
}
