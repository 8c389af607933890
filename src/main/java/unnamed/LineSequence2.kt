/*
 * Wraps lines normalized by a compare mode as a jgit sequence, so the diff compares normalized
 * tokens and lineAt returns normalized text, not the raw input.
 */
package unnamed

import org.eclipse.jgit.diff.Sequence

/** Lines as jgit [Sequence] tokens. */
class LineSequence2 private constructor(
    private val lines: List<String>,
) : Sequence() {
    override fun size(): Int = lines.size

    fun lineAt(index: Int): String = lines[index]

    companion object LineSequenceFactory {
        fun create(
            lines: List<String>,
            mode: CompareMode,
        ): LineSequence2 {
            val tokens = lines.map(mode::normalize)

            return LineSequence2(tokens)
        }
    }
}
