/*
 * Copies each entity's position and color, each group's name, color and members, and each
 * callout's and shape's position from a drawing into plain item objects, returned together as one
 * DiagramLayout2 of four lists.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Drawing

/**
 * Captures the current positions of every movable diagram element
 * into a [DiagramLayout2] snapshot.
 */
internal object DrawingSnapshotBuilder {

    fun toSnapshot(drawing: Drawing): DiagramLayout2 {
        val entities = drawing.depicts.map { depict ->
            DepictItem(depict, depict.position.x, depict.position.y, depict.color)
        }
        // toList() copies the group's members into a new list, so later changes to the group's
        // membership do not change this snapshot.
        val groups = drawing.groups.map { group ->
            GroupItem(group, group.name, group.color, group.depicts.toList())
        }
        val labels = drawing.callouts.map { callout ->
            CalloutPosition(callout, callout.position.x, callout.position.y)
        }
        // A shape's coordinates come from the position of its depict.
        val shapes = drawing.shapes.map { shape ->
            ShapeItem(shape, shape.depict.position.x, shape.depict.position.y)
        }
        return DiagramLayout2(entities, groups, labels, shapes)
    }
}
