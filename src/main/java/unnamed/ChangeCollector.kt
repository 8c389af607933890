package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.ReportedProperty
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.dbms.sync.report.ChangeKind
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Schema

/**
 * Walks a [SyncPair] tree and flattens its differences into [ChangeItem]s:
 *
 * - every difference on a pair that passes [filter] becomes one [ChangeItem]
 * - among sibling pairs, a leaf whose only difference is an [ExistsDiff] is folded together
 *   with a counterpart from the opposite side (same unit class, same name ignoring case)
 *   into a single changed definition item
 * - schemas and tables along the way are recorded as the items' parents
 */
class ChangeCollector(private val side: SyncSide, private val filter: (AbstractDiff) -> Boolean) {

    private val opposite: SyncSide = side.opposite()

    fun collect(pair: SyncPair): List<ChangeItem> {
        val items = mutableListOf<ChangeItem>()
        collectPairs(pair, emptyList(), items)
        return items
    }

    private fun collectPairs(pair: SyncPair, parents: List<AbstractUnit>, items: MutableList<ChangeItem>) {
        // Only differences that pass the filter become items; a pair's children are still visited
        // even if none of its own pass.
        pair.differences.filter(filter).forEach { items.add(createDiffItem(it, parents)) }
        // This pair's unit joins the parents only when it is a schema or table, so deeper items
        // keep that context.
        matchSiblings(pair.childrenPairs, appendContext(pair, parents), items)
    }

    private fun matchSiblings(pairs: List<SyncPair>, parents: List<AbstractUnit>, items: MutableList<ChangeItem>) {
        // A pair folded into a changed item is skipped in later iterations, so each pair is
        // reported at most once.
        val matched = mutableSetOf<SyncPair>()
        pairs.forEach { pair ->
            if (pair !in matched) {
                // The first unmatched counterpart in list order wins; a pair is never its own
                // counterpart because its side differs from itself.
                val addedCounterpart = pairs.firstOrNull { candidate ->
                    candidate !in matched && isCounterpart(pair, candidate)
                }
                if (addedCounterpart == null) {
                    // Without a counterpart the pair is reported normally, recursing into its
                    // children.
                    collectPairs(pair, parents, items)
                } else {
                    matched += pair
                    matched += addedCounterpart
                    items.add(createChangedItem(pair, addedCounterpart, parents))
                }
            }
        }
    }

    /**
     * Two sibling pairs are counterparts if each is a leaf whose only difference is an
     * [ExistsDiff] passing [filter], they sit on opposite sides, and their units share
     * class and name (ignoring case).
     */
    private fun isCounterpart(pair: SyncPair, other: SyncPair): Boolean {
        val pairExists = findSingleFilteredDiff(pair) ?: return false
        val otherExists = findSingleFilteredDiff(other) ?: return false
        // Safe to assert here only if every exists difference carries a unit on its pair.
        val pairUnit = pairExists.pair.unit!!
        val otherUnit = otherExists.pair.unit!!
        val pairSide = sideOf(pair)
        val otherSide = sideOf(other)
        // Example: a left-only table "Orders" and a right-only table "ORDERS" of the same class
        // match.
        return otherSide == pairSide.opposite() &&
                pairUnit.javaClass == otherUnit.javaClass &&
                pairUnit.name.equals(otherUnit.name, ignoreCase = true)
    }

    private fun findSingleFilteredDiff(pair: SyncPair): ExistsDiff? {
        if(pair.childrenPairs.isNotEmpty()) return null
        // More than one difference, or one that is not an ExistsDiff, disqualifies the pair.
        val diff = pair.differences.singleOrNull() as? ExistsDiff ?: return null
        return if (filter(diff)) diff else null
    }

    /**
     * A pair holding a left unit counts as left even if it also holds a right unit.
     */
    private fun sideOf(pair: SyncPair): SyncSide = if (pair.getUnit(SyncSide.left) != null) SyncSide.left else SyncSide.right

    private fun createChangedItem(pair: SyncPair, other: SyncPair, parents: List<AbstractUnit>): ChangeItem {
        // Orders the two pairs so that before comes from the report side and after from the
        // opposite side.
        val fromSide = if (sideOf(pair) == side) pair else other
        val fromOpposite = if (fromSide === pair) other else pair
        // The opposite-side pair holds a unit on the opposite side, as established by
        // isCounterpart.
        val unit = fromOpposite.getUnit(opposite)!!
        return ChangeItem(
            parents,
            unit,
            ChangeKind.changed,
            ReportedProperty.definition,
            null,
            fromSide.differences.single().reportedValue(side),
            fromOpposite.differences.single().reportedValue(opposite)
        )
    }

    private fun createDiffItem(diff: AbstractDiff, parents: List<AbstractUnit>): ChangeItem {
        val kind = when {
            // An exists difference is added when the report side lacks the unit, otherwise
            // removed.
            diff !is ExistsDiff -> ChangeKind.changed
            diff.getUnit(side) == null -> ChangeKind.added
            else -> ChangeKind.removed
        }
        return ChangeItem(
            parents,
            diff.pair.unitOf(),
            kind,
            diff.reportedProperty,
            diff.reportedPropertyDetail,
            diff.reportedValue(side),
            diff.reportedValue(opposite)
        )
    }

    private fun appendContext(pair: SyncPair, parents: List<AbstractUnit>): List<AbstractUnit> {
        val unit = pair.unitOf()
        if (unit is Schema || unit is AbstractTable) {
            return parents + unit
        }
        return parents
    }

    /** Prefers the unit on the opposite side, falling back to the unit on [side]. */
    private fun SyncPair.unitOf(): AbstractUnit = getUnit(opposite) ?: this.getUnit(side)!!
}
