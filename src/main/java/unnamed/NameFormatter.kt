/*
 * Converts hyphenated keys to camel case, so "dup-fk" becomes "dupFk".
 */
package unnamed

fun toCamelCase(value: String): String {
    val parts = value.split("-")
    return parts.first() + parts.drop(1).joinToString("") { part ->
        part.replaceFirstChar { ch -> ch.uppercaseChar() }
    }
}
