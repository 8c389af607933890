/*
 * Decides whether a Dbms can run a data search and which matching features its search settings
 * define, by reading that Dbms's configured flags and strings.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms

object SearchSupport {
    private val unsupportedDbIds = setOf(
        "MongoDb",
        "Cassandra",
        "Redis",
        "DynamoDB",
        "HBase",
        "Neo4j",
        "InfluxDB",
        "Elasticsearch",
        "LogicalDesign",
    )

    /**
     * A listed dbId is refused even when its search settings are filled in. Otherwise either the
     * explicit flag or a non-blank contains setting enables search.
     */
    fun supportsSearch(dbms: Dbms): Boolean = when {
        dbms.dbId in unsupportedDbIds -> false
        dbms.searchSupported.booleanValue() -> true
        dbms.searchContains.stringValue().isNotBlank() -> true
        else -> false
    }

    fun usesRegex(dbms: Dbms): Boolean =
        dbms.searchRegex.stringValue().isNotBlank() || dbms.searchRegexIgnoreCase.stringValue().isNotBlank()

    fun usesWholeWord(dbms: Dbms): Boolean =
        dbms.searchWholeWord.stringValue().isNotBlank() || dbms.searchWholeWordIgnoreCase.stringValue().isNotBlank()
}
