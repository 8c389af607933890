/*
 * Compares LineSequence elements by exact string equality and hashes them with String.hashCode, so
 * equal lines always get equal hashes, as the diff comparator requires.
 */
package unnamed

import org.eclipse.jgit.diff.SequenceComparator

object LineComparator : SequenceComparator<LineSequence>() {

    fun linesEqual(a:LineSequence, aIndex:Int, b:LineSequence, bIndex:Int) : Boolean = a.getLine(aIndex) == b.getLine(bIndex)
    fun lineHash(a:LineSequence, index:Int) : Int = a.getLine(index).hashCode()

    override fun equals(a:LineSequence, aIndex:Int, b:LineSequence, bIndex:Int) = linesEqual(a, aIndex, b, bIndex)
    override fun hash(a:LineSequence, index:Int) = lineHash(a, index)
}
