package unnamed

import com.alravia.dbschema.dbms.Dbms

/** The SQL Server family (Azure SQL, Dataverse...): built on the SqlServer definition. */
open class MicrosoftSqlBaseDbms(dbId: String) : Dbms(dbId, if (dbId == "SqlServer") null else "SqlServer") {

    constructor() : this("SqlServer")

    override fun identifierQuotes(): Pair<String, String> = Pair("[", "]")

    override fun mustRunOutsideTransaction(ddl: String): Boolean =
        outsideTransactionPattern.regex().containsMatchIn(ddl) || super.mustRunOutsideTransaction(ddl)

    /** Statements SQL Server refuses inside a transaction. */
    object outsideTransactionPattern {
        private val pattern = Regex(
            "(?i)\\b(CREATE|ALTER|DROP)\\s+DATABASE\\b|\\bBACKUP\\b|\\bRESTORE\\b|\\b(CREATE|ALTER|DROP)\\s+FULLTEXT\\s+(CATALOG|INDEX)\\b|\\bRECONFIGURE\\b"
        )

        fun regex(): Regex = pattern
    }
}
