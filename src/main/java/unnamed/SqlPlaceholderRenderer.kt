/*
 * Fills catalog, schema and table names into SQL templates, either through fixed tokens or through
 * a regex supplied by ShowPlanXmlDbms. Schema and table names become NVARCHAR casts of hex bytes,
 * and catalog names go through CatalogNameQuoter.
 */
package unnamed

import java.util.HexFormat

class SqlPlaceholderRenderer private constructor() {

    fun fillNames(template: String, schemaName: String, tableName: String): String {
        return template
            .replace("__SCHEMA_NAME__", schemaName.toNvarcharLiteral())
            .replace("__TABLE_NAME__", tableName.toNvarcharLiteral())
    }

    fun fillNamesByRegex(template: String, catalogName: String, schemaName: String, tableName: String): String {
        // Group 1 of each match picks the name, and any token other than catalog or schema
        // receives the table name.
        return ShowPlanXmlDbms.nameTokenRegex().replace(template) { match ->
            when (match.groupValues[1]) {
                "catalog" -> CatalogNameQuoter.quote(catalogName)
                "schema" -> schemaName.toNvarcharLiteral()
                else -> tableName.toNvarcharLiteral()
            }
        }
    }

    fun placeholderRegex(): Regex = ShowPlanXmlDbms.placeholderRegex()

    // Encodes the text as a UTF-16LE hex literal so no quoting or escaping is needed
    private fun String.toNvarcharLiteral(): String {
        // For example, "ab" becomes CAST(0x61006200 AS NVARCHAR(4000)).
        return "CAST(0x${HexFormat.of().withUpperCase().formatHex(toByteArray(Charsets.UTF_16LE))} AS NVARCHAR(4000))"
    }
}
