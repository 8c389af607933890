/*
 * Label whose display name is the fixed text given when it is built.
 */
package unnamed

class TextNode3(private val text: String) : CheckLabel() {
    override val displayName: String get() = text
}
