package unnamed

import com.alravia.dbschema.diagram.model.Drawing

// While line text is shown, every routed relation is taken instead of the given keys
fun filterLineKeys(drawing: Drawing, keySet: Collection<*>): Collection<*> {
    // Uses reference comparison against the no_text constant.
    val biggerSet: Collection<*> = if (drawing.getLineTextType() !== RelationProperty.no_text) {
        drawing.getRouting().getRelationRoutes().keys
    } else {
        keySet
    }

    return biggerSet
}
