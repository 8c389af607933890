/*
 * Holds a fixed list of DBMS names with their positions and checks for two DBMS families. It also
 * filters and sorts DBMS names against a query, handling LogicalDesign separately from the others.
 */
package unnamed

object DbmsCatalog2 {
  private val dbmsNames = listOf(
    "PostgreSQL",
    "MySql",
    "SqlServer",
    "Sqlite",
    "MongoDb",
    "Oracle",
    "MariaDb",
    "Access",
    "Firebird",
    "Snowflake",
    "Db2",
    "DuckDB",
    "ScyllaDB",
    "Supabase",
    "SqlAzure",
    "Databricks",
    "GoogleBigQuery",
    "Informix",
    "Cassandra",
    "CSVFiles",
    "SAPHana",
    "SqlBase",
    "DBF",
    "DynamoDB"
  )

  /**
   * Maps each name to its zero-based position in dbmsNames; for example, "PostgreSQL" maps to 0
   * and "DynamoDB" maps to 23.
   */
  val dbmsIndexes: Map<String, Int> = dbmsNames.withIndex().associate { it.value to it.index }

  fun isMongoFamily(dbId: String): Boolean = dbId == "MongoDb" || dbId == "DocumentDB"

  fun isDynamoDb(dbId: String): Boolean = dbId == "DynamoDB"

  fun filterDbmsNames(original: List<String>, query: String?, includeLogicalDesign: Boolean): List<String> {
    val sorted = original
      .filterNot { it == "LogicalDesign" }
      .sortedWith(nameOrder)

    // A null or blank query keeps every name, and matching ignores case and surrounding spaces.
    val needle = query?.trim()?.lowercase().orEmpty()
    if (needle.isEmpty())
      return withLogicalDesign(sorted, includeLogicalDesign)

    val filtered = sorted.filter {
      it.lowercase().contains(needle)
    }
    // LogicalDesign is removed before sorting and goes back at the front only if it was requested
    // and the query is part of its name. For example, "logic" keeps it and "sql" drops it.
    return withLogicalDesign(filtered, includeLogicalDesign && "LogicalDesign".lowercase().contains(needle))
  }

  private val nameOrder = ChainedStringComparator(ConnectionOrderComparator(), String.CASE_INSENSITIVE_ORDER)

  private fun withLogicalDesign(items: List<String>, includeLogicalDesign: Boolean): List<String> =
    if (includeLogicalDesign) listOf("LogicalDesign") + items
    else items
}
