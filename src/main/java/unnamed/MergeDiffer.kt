package unnamed

import org.eclipse.jgit.diff.Edit
import org.eclipse.jgit.diff.EditList
import org.eclipse.jgit.diff.HistogramDiff

/** JGit-backed line and word diff. */
object MergeDiffer {
    fun diffLines(left: List<String>, right: List<String>, mode: CompareMode): List<DiffBlock2> {
        val edits = diffEdits(left, right, mode)
        return edits.map { toHunk(it, left, right, mode) }
    }

    /** Raw JGit edits between the two line lists. */
    fun diffEdits(left: List<String>, right: List<String>, mode: CompareMode): EditList =
        HistogramDiff().diff(LineSequenceComparator, LineSequence.of(left, mode), LineSequence.of(right, mode))

    /**
     * Word diff for one line pair, run without a fallback algorithm.
     */
    fun diffWords(left: String, right: String, mode: CompareMode): WordSpans {
        // lines of 3000 characters or more get no word highlighting
        if (left.length >= 3000 || right.length >= 3000) return WordSpans.empty()
        val a = LineSequence.BUILDER.tokenize(left, mode)
        val b = LineSequence.BUILDER.tokenize(right, mode)
        val diff = HistogramDiff()
        // With no fallback, HistogramDiff returns whatever it finds even for highly repetitive
        // token sequences, rather than switching to another algorithm.
        diff.setFallbackAlgorithm(null)
        val edits = diff.diff(LineSequenceComparator, a, b)
        val leftSpans = ArrayList<CharSpan>()
        val rightSpans = ArrayList<CharSpan>()
        for (edit in edits) {
            // spanOf may give null for an edit that is empty on one side, such as a pure
            // insertion, and then no span is added for that side.
            a.spanOf(edit.beginA, edit.endA)?.let { leftSpans.add(it) }
            b.spanOf(edit.beginB, edit.endB)?.let { rightSpans.add(it) }
        }
        return WordSpans(leftSpans, rightSpans)
    }

    /**
     * Returns the target side with its range of [hunk] replaced by the other side's lines of [hunk].
     */
    fun applyHunk(hunk: DiffBlock2, left: List<String>, right: List<String>, targetIsLeft: Boolean): List<String> {
        val target = if (targetIsLeft) left else right
        val source = if (targetIsLeft) right else left
        val targetRange = if (targetIsLeft) hunk.leftRange else hunk.rightRange
        val sourceRange = if (targetIsLeft) hunk.rightRange else hunk.leftRange
        // An empty source range (first > last, as from until) gives an empty sublist, so the
        // target range is simply deleted.
        val replacement = source.subList(sourceRange.first, sourceRange.last + 1)
        // For a pure insertion the target range is empty, so nothing is removed and the
        // replacement is inserted at targetRange.first.
        return target.subList(0, targetRange.first) + replacement + target.subList(targetRange.last + 1, target.size)
    }

    private fun toHunk(edit: Edit, left: List<String>, right: List<String>, mode: CompareMode): DiffBlock2 {
        val leftRange = edit.beginA until edit.endA
        val rightRange = edit.beginB until edit.endB
        val leftLines = edit.endA - edit.beginA
        val rightLines = edit.endB - edit.beginB
        // Word spans are only computed when both sides have the same line count, pairing lines one
        // to one; otherwise the block carries line ranges only.
        if (leftLines != rightLines) return DiffBlock2(leftRange, rightRange)

        val leftWordSpans = ArrayList<List<CharSpan>>(leftLines)
        val rightWordSpans = ArrayList<List<CharSpan>>(rightLines)
        repeat(leftLines) { offset ->
            val lhs = left[edit.beginA + offset]
            val rhs = right[edit.beginB + offset]
            val spans = diffWords(lhs, rhs, mode)
            leftWordSpans.add(spans.left)
            rightWordSpans.add(spans.right)
        }
        return DiffBlock2(leftRange, rightRange, leftWordSpans, rightWordSpans)
    }
}

/** The lines of a text as the compare mode compares them; a line's span is the line itself. */
fun LineSequence.Companion.of(lines: List<String>, mode: CompareMode): LineSequence =
    LineSequence(lines.map { mode.normalize(it) }, IntArray(lines.size) { it }, IntArray(lines.size) { it + 1 })
