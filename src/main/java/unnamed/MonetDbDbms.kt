package unnamed

import com.alravia.dbschema.dbms.Dbms

// Sets the name "MonetDB"; the remaining arguments leave the other parameters at their
// defaults.
class MonetDbDbms : Dbms("MonetDB") {
    companion object
}
