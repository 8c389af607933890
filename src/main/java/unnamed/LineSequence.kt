/*
 * A diffable token list that remembers where each token sits in the source text.
 */
package unnamed

import org.eclipse.jgit.diff.Sequence

class LineSequence internal constructor(
    private val lines:List<String>,
    private val starts:IntArray,
    private val ends:IntArray,
) : Sequence() {
    override fun size() : Int  = lines.size

    fun getLine(index:Int) : String  = lines[index]

    /**
     * Covers the text from the start of token from to the end of token to - 1, and is null for an
     * empty range.
     */
    fun spanOf(from:Int, to:Int) : CharSpan?  = if (from >= to) null else CharSpan(starts[from], ends[to - 1])

    companion object {
        val BUILDER = LineSequenceBuilder()
    }
}
