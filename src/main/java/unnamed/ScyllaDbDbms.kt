package unnamed

import com.alravia.dbschema.dbms.plugins.Cassandra

/**
 * Dbms named "ScyllaDB", reusing the Cassandra plugin unchanged.
 */
class ScyllaDbDbms : Cassandra("ScyllaDB") {
    companion object
}
