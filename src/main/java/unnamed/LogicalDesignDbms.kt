package unnamed

import com.alravia.dbschema.dbms.Dbms

// Logical design is given "PostgreSQL" as its second constructor argument.
class LogicalDesignDbms : Dbms("LogicalDesign", "PostgreSQL") {
    companion object
}
