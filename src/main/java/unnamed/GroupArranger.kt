/*
 * Regroups and lays out a drawing, all from the constructor. In the two group modes, existing
 * groups are replaced by one group per depict, then merged by cheap join cost, dependency bond and
 * small size, colored and renamed; other modes only lay out. recalculateJoinCosts leaves
 * drawing.groups sorted by cost, the order later steps walk. mainGroup, once set, is skipped by
 * dependency merging and laid out with NORMAL.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Depictable
import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.diagram.model.Group
import java.util.Comparator
import kotlin.math.abs

class GroupArranger(
    private val drawing: Drawing,
    mode: GroupMode
) {

    private var mainGroup: Group? = null

    init {
        when (mode) {
            GroupMode.KEEP_GROUPS, GroupMode.REMOVE_GROUPS -> {
                regroupAll()
                applyFinalLayout()
                // Groups are marked for deletion only after layout, so their depicts are already
                // positioned.
                if (mode == GroupMode.REMOVE_GROUPS) {
                    drawing.groups.forEach {
                        it.markForDeletion()
                    }
                }
                drawing.refresh()
            }

            else -> {
                // Without regrouping, mainGroup stays null, so each group uses its own spacing.
                applyFinalLayout()
            }
        }
    }

    private fun regroupAll() {
        drawing.refresh()
        regroupByEntity()
        recalculateJoinCosts()
        mainGroup = findCheapGroup()
        mergeDependentGroups(mainGroup)
        mergeSmallGroups(mainGroup)
        drawing.colorGroups(true)
        drawing.groups.forEach { it.orderDepictsAndRenameGroup() }
    }

    private fun applyFinalLayout() {
        // Callouts are prepared before and restored after the layout; depicts in no group are
        // arranged through a temporary group that is marked for deletion at the end.
        drawing.callouts.forEach { it.prepareLayout() }
        drawing.refresh()
        val free = createFreeGroup()
        drawing.refresh()
        drawing.groups.forEach {
            DepictLayout.arrangeDepicts(it.depicts, if (mainGroup == it) SizePreset.NORMAL else it.spacing)
        }
        drawing.refresh()
        // Re-sorting by cost sets the order in which the groups themselves are passed to the final
        // arrangement.
        recalculateJoinCosts()
        DepictLayout.arrangeDepicts(drawing.groups, SizePreset.NORMAL)
        drawing.callouts.forEach { it.restoreLayout() }
        free.markForDeletion()
        drawing.refresh()
    }

    private fun createFreeGroup(): Group {
        val free = drawing.createGroup("GroupFree")
        drawing.depicts.forEach {
            if (it.isGroupFree) {
                free.attachDepict(it)
            }
        }
        return free
    }

    private fun findCheapGroup(): Group? {
        var result: Group? = null
        drawing.groups.forEach {
            // Every group under 0.1 is merged into the first one met in cost order; the result is
            // null if none qualifies.
            if (it.joinCost < 0.1) {
                if (result == null) {
                    result = it
                } else {
                    result!!.mergeWith(it)
                }
            }
        }
        return result
    }

    private fun regroupByEntity() {
        drawing.groups.forEach { it.markForDeletion() }
        drawing.refresh()
        drawing.depicts.forEach {
            drawing.createGroup(it.entity.name).attachDepict(it)
        }
        drawing.refresh()
    }

    private fun mergeSmallGroups(mainGroup: Group?) {
        var mainGroup = mainGroup
        drawing.groups.forEach {
            // Single-depict groups under 1.0 join mainGroup, or the first becomes the target when
            // it is null; that target lives only in this local variable.
            if (it.size() == 1 && it.joinCost < 1.0) {
                if (mainGroup == null) {
                    mainGroup = it
                } else {
                    mainGroup!!.mergeWith(it)
                }
            }
        }
    }

    fun recalculateJoinCosts() {
        sortGroupsByName()
        var previousGroup: Group? = null
        drawing.groups.forEach { group: Group ->
            group.joinCost = group.getGlobalCost(previousGroup?.name)
            previousGroup = group
        }
        sortGroupsByCost()
    }

    /**
     * Higher for groups of different sizes and for a smaller combined size.
     */
    private fun groupMergeScore(group1: Group, group2: Group): Double {
        // Sizes 1 and 1 give 0.5, 1 and 3 give 3/4 = 0.75, 4 and 4 give 1/8 = 0.125.
        val size1: Int = group1.size()
        val size2: Int = group2.size()
        return (abs(size1 - size2) + 1.0) / (size1 + size2)
    }

    private fun sortGroupsByName() {
        drawing.groups.sortWith { group1: Group, group2: Group -> compareGroupNames(group1, group2) }
    }

    private fun compareGroupNames(group1: Group, group2: Group): Int {
        return group1.name.compareTo(group2.name, ignoreCase = true)
    }

    private fun sortGroupsByCost() {
        drawing.groups.sortWith(Comparator.comparingDouble(Group::joinCost))
    }

    private fun mergeDependentGroups(mainGroup: Group?) {
        val boundary = 0.25
        val lastGroupSize = 9
        // Passes repeat until one makes no merge; each group only looks at groups after it,
        // skipping mainGroup.
        while (true) {
            var mergeOccurred = false
            for (i in drawing.groups.indices) {
                val group = drawing.groups[i]
                if (group == mainGroup) {
                    continue
                }
                var mostBoundGroup: Group? = null
                var maxBond = 0.0

                for (j in i + 1 until drawing.groups.size) {
                    val otherGroup = drawing.groups[j]
                    if (otherGroup == mainGroup) {
                        continue
                    }
                    var bondStrength = group.getDependencyCost(otherGroup as Depictable?) * groupMergeScore(
                        group, otherGroup
                    )
                    if (group.size() + otherGroup.size() > lastGroupSize) {
                        bondStrength = 0.0
                    }
                    // Strict greater-than keeps the earliest group on ties and never picks a bond
                    // of zero or less.
                    if (bondStrength > maxBond) {
                        maxBond = bondStrength
                        mostBoundGroup = otherGroup
                    }
                }
                // Dependency cost 1.0 with sizes 1 and 1 gives 0.5, above 0.25, so they merge;
                // sizes 4 and 4 give 0.125 and need a cost above 2.
                if (mostBoundGroup != null && maxBond > boundary && group.size() + mostBoundGroup.size() < lastGroupSize + 1) {
                    group.mergeWith(mostBoundGroup)
                    mergeOccurred = true
                }
            }
            if (!mergeOccurred) {
                break
            }
        }
    }
}
