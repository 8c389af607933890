package unnamed

import com.alravia.dbschema.dbms.Dbms

// Sets the name "SAPMaxDb"; the remaining arguments leave the other parameters at their
// defaults.
class SapMaxDbDbms : Dbms("SAPMaxDb") {
    companion object
}
