/*
 * Snapshot of depict positions and colors, groups, callouts and shapes, taken by capture and
 * written back by applyLayout. Items no longer on the drawing are skipped. Groups are reconciled
 * against a second layout, so groups added since either snapshot survive and groups found only in
 * the other layout are dropped.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Drawing

class DiagramLayout2 internal constructor(
    private val depictStates: List<DepictItem>,
    private val groupStates: List<GroupItem>,
    private val calloutStates: List<CalloutPosition>,
    private val shapeStates: List<ShapeItem>,
) {

    companion object {
        /** The positions, colors and groups of everything on the drawing now, to restore later. */
        fun capture(drawing: Drawing): DiagramLayout2 = DrawingSnapshotBuilder.toSnapshot(drawing)
    }

    /**
     * This snapshot is the state being restored, and layout supplies only the group list it is
     * compared with. Depicts are placed before groups, and callouts and shapes afterwards.
     */
    fun applyLayout(drawing: Drawing, layout: DiagramLayout2) {

        for (state in depictStates) {
            if (drawing.depicts.contains(state.depict)) {
                state.depict.moveTo(state.positionX, state.positionY)
                state.depict.color = state.color
            }
        }

        syncGroups(drawing, layout)

        for (state in calloutStates) {
            if (drawing.callouts.contains(state.callout)) state.callout.moveTo(state.positionX, state.positionY)
        }

        for (state in shapeStates) {
            if (drawing.shapes.contains(state.shape)) state.shape.depict.moveTo(state.positionX, state.positionY)
        }
    }

    // Groups in neither layout are kept as new; groups only in the other layout are marked for deletion
    private fun syncGroups(drawing: Drawing, layout: DiagramLayout2) {
        val restoredGroups = groupStates.map { it.group }
        val changesGroups = layout.groupStates.map { it.group }
        // New groups are on the drawing but in neither layout.
        val newGroups = drawing.groups.filter { it !in restoredGroups && it !in changesGroups }

        for (g in drawing.groups) {
            // A group found in the other layout but not in this one is marked for deletion, and
            // the list rebuild below drops it.
            if (g in changesGroups && g !in restoredGroups) g.markForDeletion()
        }

        // Depicts in new groups are kept out of restored groups, so no depict belongs to two
        // groups. If depict D sits in new group N and also in restored group R's saved list, R
        // does not get D back.
        val allNewDepicts = newGroups.flatMap { it.depicts }

        for (state in groupStates) {
            val g = state.group
            g.unmarkForDeletion()
            g.rename(state.name)
            g.color = state.color
            // Membership is rebuilt from scratch: all current depicts are detached, then the saved
            // ones still on the drawing are attached.
            g.dettachAll(g.depicts.toList())
            g.attachAllDepicts(state.depicts.filter { drawing.depicts.contains(it) && it !in allNewDepicts })
        }

        // The list is replaced with the restored groups in saved order, followed by the new
        // groups.
        drawing.groups.clear()
        drawing.groups.addAll(restoredGroups + newGroups)
    }
}
