package unnamed

import com.alravia.dbschema.dbms.Dbms

/**
 * Resolves [id] to one of the DBMS ids of [Dbms]: an exact match first, then a case-insensitive one.
 *
 * @throws DetailedException when no DBMS id matches.
 */
fun resolveDbmsId(id: String): String {
    // The exact pass runs first so that an id differing only in case from another never shadows an
    // exact match.
    val list = Dbms.listIds()
    return list.find { it == id }
        ?: list.find { it.equals(id, ignoreCase = true) }
        ?: throw newToolError("There is no DBMS \"$id\"; dbms_list lists the DBMS ids.")
}
