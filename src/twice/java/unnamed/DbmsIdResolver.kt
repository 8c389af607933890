/*
 * Resolves a user-given name to a DBMS id. It throws SchemaException unless the id is known, so
 * callers only get known ids.
 */
@file:JvmName("DbmsIdResolver")

package unnamed

import com.alravia.dbschema.dbms.Dbms

fun resolveDbmsId(name: String): String {
    val dbms = Dbms.resolveId(name)
    if (!Dbms.isKnown(dbms)) {
        throw SchemaException("No DBMS is named '$name'. Use the id of a known DBMS, such as PostgreSQL, or define one first with 'register driver'.")
    }
    return dbms
}
