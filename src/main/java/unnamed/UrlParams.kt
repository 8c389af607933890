package unnamed

import com.alravia.dbschema.dbms.DbmsDef

/**
 * Helpers for the URL parameter kinds of a connection.
 *
 * The URL parameter kinds are listed in [ConnectionParamKind.extraKinds];
 * [ConnectionParamKind.db] has no DBMS default value.
 */
object UrlParams {

    fun isNotDbParam(kind: ConnectionParamKind): Boolean = kind != ConnectionParamKind.db

    /** Zero-based position of [kind] among the URL parameter kinds. */
    fun indexOfParam(kind: ConnectionParamKind): Int {
        val idx = ConnectionParamKind.extraKinds.indexOf(kind)
        // Any kind that is not in extraKinds fails here with IllegalArgumentException.
        require(idx >= 0) { "$kind is not a URL parameter" }
        return idx
    }

    /** Slot of [kind], mapped from its position by [DriverUrl.slot]. */
    fun slotOf(kind: ConnectionParamKind): Int {
        return DriverUrl.slot(indexOfParam(kind))
    }

    /** Name of a URL param kind. */
    fun nameOf(kind: ConnectionParamKind): String = kind.name

    /** Default value of a DBMS-specific URL param, or null for [ConnectionParamKind.db]. */
    fun defaultValue(def: DbmsDef, kind: ConnectionParamKind): String? {
        // db has no default, so it returns null before the position lookup, which could otherwise
        // fail for it.
        if (!isNotDbParam(kind)) return null
        // The position of the kind in extraKinds must match the order of this array. There are
        // five entries, so positions 0 to 4 are valid.
        return defaultValues(def)[indexOfParam(kind)]
    }

    private fun defaultValues(def: DbmsDef): Array<String?> = arrayOf(
        def.defaultUrlParam.value(),
        def.defaultUrlParam2.value(),
        def.defaultUrlParam3.value(),
        def.defaultUrlParam4.value(),
        def.defaultUrlParam5.value()
    )

}
