/*
 * Pairs a name with a mutable list of strings.
 */
package unnamed

private class NameListPair(
    val name: String,
    val items: MutableList<String>,
)
