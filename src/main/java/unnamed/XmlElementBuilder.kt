/*
 * Mutable holder for an element being parsed. It collects the element's text and its finished
 * children until the element closes.
 */
package unnamed

internal class XmlElementBuilder(val name: String, val attributes: List<Pair<String, String>>) {
    val text = StringBuilder()
    val children = mutableListOf<KeptElement>()
}
