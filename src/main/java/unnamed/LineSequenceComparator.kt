package unnamed

import org.eclipse.jgit.diff.SequenceComparator

/**
 * Lines are compared by equality of the values getLine returns, so the hash must be derived from
 * that same value.
 */
object LineSequenceComparator : SequenceComparator<LineSequence>() {

    override fun equals(a: LineSequence, i1: Int, b: LineSequence, i2: Int): Boolean {
        return a.getLine(i1) == b.getLine(i2)
    }

    override fun hash(seq: LineSequence, idx: Int): Int {
        // Equal lines must hash equally for the diff algorithm, which is why this mirrors the
        // equality used above.
        return seq.getLine(idx).hashCode()
    }
}
