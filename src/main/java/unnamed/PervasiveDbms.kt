package unnamed

import com.alravia.dbschema.dbms.Dbms

// Sets the name "Pervasive"; the remaining arguments leave the other parameters at their
// defaults.
class PervasiveDbms : Dbms("Pervasive") {
    companion object
}
