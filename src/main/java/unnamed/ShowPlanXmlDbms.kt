package unnamed

/** SQL Server kinds that explain a query with SET SHOWPLAN_XML, and fill name tokens into catalog queries. */
open class ShowPlanXmlDbms(dbId: String) : MicrosoftSqlBaseDbms(dbId) {

    constructor() : this("SqlServer")

    override fun canExplainPlan(): Boolean = true

    override fun getSynchronizationFilter(): com.alravia.dbschema.dbms.sync.model.SyncFilter? = super.getSynchronizationFilter().let { base -> com.alravia.dbschema.dbms.sync.model.SyncFilter { SystemObjectSyncFilter().rejectDiff(it) || base?.rejectDiff(it) == true } }

    companion object {
        private val nameToken = Regex("\\$\\{(catalog|schema|table)}")
        private val placeholder = Regex("__(SCHEMA|TABLE)_NAME__")

        /** A `${catalog}`, `${schema}` or `${table}` token of a catalog query; group 1 is the name. */
        @JvmStatic
        fun nameTokenRegex(): Regex = nameToken

        /** The __SCHEMA_NAME__ and __TABLE_NAME__ placeholders of a catalog query. */
        @JvmStatic
        fun placeholderRegex(): Regex = placeholder
    }
}
