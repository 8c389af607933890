package com.alravia.dbschema.dbms.plugins

import com.alravia.dbschema.dbms.Dbms

/**
 * Cassandra and the kinds built on it (ScyllaDB): keyspaces stand for schemas, and names are folded
 * to lower case unless quoted, as the definition in dbms/Cassandra says.
 */
open class Cassandra(dbId: String) : Dbms(dbId, if (dbId == "Cassandra") null else "Cassandra") {
    constructor() : this("Cassandra")
}
