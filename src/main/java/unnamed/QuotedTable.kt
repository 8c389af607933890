/*
 * Pairs a requested table name with the canonical name the resolver found for it.
 */
package unnamed

internal class QuotedTable(
    val name: String,
    val quoted: String,
)
