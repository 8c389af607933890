package unnamed

import com.alravia.dbschema.dbms.Dbms

object ReadOnlyParamsProvider {
    /**
     * Connection properties that make the given DBMS's connection read-only; empty when
     * none are needed.
     */
    fun readOnlyParams(dbmsName: String): Map<String, String> {
        val owner = Dbms.forName(dbmsName)
        // Each branch returns a fresh map; any DBMS not matched gets an empty map, so applyParams
        // adds nothing.
        return if (owner is QueryPlanDbms) {
            mapOf(
                "open_mode" to "1",
                "jdbc.explicit_readonly" to "true",
            )
        } else if (owner is TiDbDialect) {
            mapOf("readOnlyPropagatesToServer" to "false")
        } else emptyMap()
    }
}
