/*
 * SingleStore dialect with plan explaining turned off, where only the database parameter is
 * offered as a dynamic list.
 */
package unnamed

class SingleStoreDbms : BasicExplainDbms("SingleStore") {

    override fun getParamSource(slot: ConnectionParamKind): ListSourceType =
        when (slot) {
            ConnectionParamKind.db -> ListSourceType.DYNAMIC_LIST
            else -> ListSourceType.USER_INPUT
        }

    override fun canExplainPlan() = false

    override fun listParam(connection: QueryExecutor?, slot: ConnectionParamKind): List<String> {
        if (connection == null) {
            return emptyList()
        }
        // The database list comes from running show databases on the live connection and reading
        // column one of each row until next() is false.
        return connection.execute("show databases").use { statement ->
            statement.resultSet.use { rs -> generateSequence { if (rs.next()) rs.getString(1) else null }.toList() }
        }
    }

    companion object
}
