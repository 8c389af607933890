/*
 * A selectable text token with its start and end positions, a mutable tag and a prefix. toString
 * prints the prefix before the text, and clear only deselects it.
 */
package unnamed

class PatternWord(val text: String, val start: Int, val end: Int, var tag: TokenType2, private var prefix: String?) : Selectable {
    private var selected = false
    override fun isSelected(): Boolean = selected
    override fun setSelected(selected: Boolean) { this.selected = selected }
    override fun toString(): String = prefix + text
    override fun clear() { setSelected(false) }
}
