package unnamed

import com.alravia.dbschema.dbms.Dbms

// Sets the name "OrientDb"; the remaining arguments leave the other parameters at their
// defaults.
class OrientDbDbms : Dbms("OrientDb") {
    companion object
}
