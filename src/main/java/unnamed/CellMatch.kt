/*
 * Pairs a JavaFX cell with a value and gives value equality over both, so two matches are equal
 * only when they hold equal cell nodes and equal values.
 */
package unnamed

import javafx.scene.control.Cell

public class CellMatch(
    public val node: Cell<*>,
    public val value: Any?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is CellMatch) return false

        if (node != other.node) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = node.hashCode()
        // A null value hashes to 0, so matches that both hold null stay consistent with equals.
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CellMatch(node=$node, value=$value)"
    }
}
