/*
 * Base for mode sources, with toString fixed to return each subclass's label.
 */
package unnamed

sealed class ModeSource() {
    abstract val label: String
    final override fun toString() = label
}
