/*
 * Breaks ties of the wrapped comparator so that a non-undo file sorts before an undo file;
 * otherwise the wrapped result stands.
 */
package unnamed

import java.util.Comparator

class UndoFirstComparator(
    private val delegate: Comparator<MigrationFile>
) : Comparator<MigrationFile> {
    override fun compare(left: MigrationFile, right: MigrationFile): Int {
        val compared = delegate.compare(left, right)
        if (compared != 0) {
            return compared
        }
        return left.undoFlag.compareTo(right.undoFlag)
    }
}
