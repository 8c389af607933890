/*
 * Implements the "FabricLakehouse" DBMS. It brackets identifiers and delegates literal and name
 * quoting to CatalogNameQuoter. Database names come from the connection's catalog metadata, and a
 * pattern shared with MicrosoftSqlBaseDbms decides which DDL runs outside a transaction.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms

class FabricLakehouseDbms : Dbms("FabricLakehouse") {

    override fun inertTextLiteral(value: String): String = CatalogNameQuoter.quoteLiteral(value)
    override fun quoteInertly(name: String): String = CatalogNameQuoter.quoteName(name)
    override fun identifierQuotes(): Pair<String, String> = "[" to "]"
    /**
     * Only the db parameter is a dynamic list filled by listParam; every other parameter is typed
     * in by the user.
     */
    override fun getParamSource(param: ConnectionParamKind): ListSourceType =
        if (param == ConnectionParamKind.db) ListSourceType.DYNAMIC_LIST else ListSourceType.USER_INPUT

    override fun listParam(executor: QueryExecutor?, param: ConnectionParamKind): List<*> {
        // Without an executor there is nothing to query, so no names are offered.
        if (executor == null) return emptyList<String>()
        val names = ArrayList<String>()
        val resultSet = executor.metaData().getCatalogs()
        while (resultSet.next()) {
            val catalogName: String = resultSet.getString(1)
            names.add(catalogName)
        }
        return names
    }

    override fun mustRunOutsideTransaction(ddl: String): Boolean =
        MicrosoftSqlBaseDbms.outsideTransactionPattern.regex().containsMatchIn(ddl)

    companion object
}
