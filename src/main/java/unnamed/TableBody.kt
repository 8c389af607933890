/*
 * render rebuilds the text from the items it is given, with each item on its own tab-indented
 * line.
 */
package unnamed

data class TableBody(
    val head: String,
    val items: List<String>,
    val tail: String
) {
    fun render(items: List<String>): String =
        "$head\n\t${items.joinToString(",\n\t")}\n$tail"
}
