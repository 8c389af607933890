package unnamed

class SingleStoreDbms : BasicExplainDbms("SingleStore") {

    /**
     * Only the db slot is filled from a live list; every other parameter is typed in by the user.
     */
    override fun getParamSource(slot: ParamSlot?): ListSourceType =
        when (slot) {
            ParamSlot.db -> ListSourceType.DYNAMIC_LIST
            else -> ListSourceType.USER_INPUT
        }

    override fun canExplainPlan() = false

    /**
     * Without a connection there is nothing to query, so an empty list is returned instead of
     * failing.
     */
    override fun listParam(connection: ConnectionSource?, slot: ParamSlot): List<String> {
        if (connection == null) {
            return emptyList()
        }
        return queryList(connection, SqlQuery(connection, "show databases"))
    }

    companion object
}
