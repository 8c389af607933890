/*
 * Builds a header message key: a null name gives whereSchema, and any count but 1 appends s, for
 * example whereDatabaseSchemas.
 */
package unnamed

class SchemaLabelFormatter {

    fun schemaWhereLabel(databaseName: String?, schemaCount: Int): String {
        val rxKey = "whereDatabaseSchema".takeIf { databaseName != null }
            ?: "whereSchema"
        val key = rxKey.takeIf { schemaCount == 1 }
            ?: ("${rxKey}s")
        return key
    }
}
