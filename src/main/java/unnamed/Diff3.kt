/*
 * Computes a three-way line merge: base is diffed against left and against right, the two edit
 * lists are grouped into hunks over base ranges, and each hunk becomes a MergeBlock with its base,
 * left and right ranges and a resolution kind. Left and right ranges come from adding each side's
 * running sum of earlier length changes to the base positions, so the hunks must be handled in
 * base order.
 */
package unnamed

import org.eclipse.jgit.diff.EditList
import kotlin.math.max
import kotlin.math.min

object Diff3 {
    fun merge3(
        base:List<String>,
        left:List<String>,
        right:List<String>,
        compareMode:CompareMode,
    ) : List<MergeBlock>  {
        val editsA = MergeDiffer.diffEdits(base, left, compareMode)
        val editsB = MergeDiffer.diffEdits(base, right, compareMode)
        val hunks = combineEdits(editsA, editsB)
        var shiftA = 0
        var shiftB = 0
        return hunks.map {
            // Example: a hunk on base 3 until 5 in which left added one line, after earlier hunks
            // that added two left lines, maps to left 5 until 8.
            val leftRange = it.beginA + shiftA until it.endA + shiftA + it.deltaA
            val rightRange = it.beginA + shiftB until it.endA + shiftB + it.deltaB
            val kind = when {
                !it.rightChanged -> MergeResolution.LEFT
                !it.leftChanged -> MergeResolution.RIGHT
                // Reached only when both sides changed; two empty ranges, whose first exceeds
                // last, count as the same.
                sameRange(left, leftRange.first, leftRange.last, right, rightRange.first, rightRange.last, compareMode) -> MergeResolution.BOTH_SAME
                else -> MergeResolution.CONFLICT
            }
            // The shifts grow only after this hunk's ranges are taken, so each hunk sees just the
            // changes of the hunks before it.
            shiftA += it.deltaA
            shiftB += it.deltaB
            MergeBlock(it.beginA until it.endA, leftRange, rightRange, kind)
        }
    }


    // Groups the edits of both sides into hunks of overlapping or touching base ranges.
    private fun combineEdits(a:EditList, b:EditList) : List<Hunk>  {
        val hunks = mutableListOf<Hunk>()
        var ia = 0
        var ib = 0
        while (ia < a.size || ib < b.size) {
            // The hunk starts at the earlier of the next unconsumed edits; an exhausted list
            // yields MAX_VALUE, which loses the min because the loop runs only while some list has
            // edits left.
            val start = min(a.getOrNull(ia)?.beginA ?: Integer.MAX_VALUE, b.getOrNull(ib)?.beginA ?: Integer.MAX_VALUE)
            var end = start
            var deltaA = 0
            var deltaB = 0
            var changedA = false
            var changedB = false
            while (true) {
                val e = a.getOrNull(ia)
                // An edit that begins at the current end joins the hunk, so touching ranges merge:
                // a left edit on base 2 until 4 and a right edit on base 4 until 5 form one hunk,
                // 2 until 5.
                if (e != null && e.beginA <= end) {
                    end = max(end, e.endA)
                    deltaA += e.lengthB - e.lengthA
                    changedA = true
                    ia++
                    continue
                }
                val other = b.getOrNull(ib)
                if (other == null || other.beginA > end) {
                    hunks.add(Hunk(start, end, deltaA, deltaB, changedA, changedB))
                    break;
                }
                end = max(end, other.endA)
                deltaB += other.lengthB - other.lengthA
                changedB = true
                ib++
            }
        }
        return hunks
    }

    private fun sameRange(
        base:List<String>,
        firstA:Int,
        lastA:Int,
        other:List<String>,
        firstB:Int,
        lastB:Int,
        compareMode:CompareMode,
    ) : Boolean  {
        val count = lastA - firstA + 1
        if (count != lastB - firstB + 1)
            return false
        for (offset in 0 until count) {
            if (compareMode.normalize(base[firstA + offset]) != compareMode.normalize(other[firstB + offset]))
                return false
        }
        return true
    }


}

/**
 * Base lines beginA until endA that either side changed, with how many lines each side added
 * (negative when it removed) and whether each side changed them at all.
 */
internal class Hunk(
    val beginA: Int,
    val endA: Int,
    val deltaA: Int,
    val deltaB: Int,
    val leftChanged: Boolean,
    val rightChanged: Boolean,
)
