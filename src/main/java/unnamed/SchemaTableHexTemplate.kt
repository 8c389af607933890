package unnamed

import java.util.HexFormat

// Replaces the schema and table name placeholders of a template with the
// hex of the names' UTF-8 bytes.
object SchemaTableHexTemplate {

    /**
     * Hex output has no underscores, so the first replacement never creates the second
     * placeholder.
     */
    fun renderHexTemplate(template: String, schemaName: String, tableName: String): String =
        template
            .replace("__SCHEMA_NAME_HEX__", schemaName.toHex())
            .replace("__TABLE_NAME_HEX__", tableName.toHex())

    /**
     * Lowercase hex with no separators, e.g. "ab" becomes "6162".
     */
    private fun String.toHex(): String =
        HexFormat.of().formatHex(this.toByteArray(Charsets.UTF_8))
}
