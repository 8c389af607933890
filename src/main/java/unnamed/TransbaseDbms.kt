package unnamed

import com.alravia.dbschema.dbms.Dbms

/**
 * Dbms named "Transbase", built directly on the base Dbms constructor.
 */
class TransbaseDbms : Dbms("Transbase") {
    companion object
}
