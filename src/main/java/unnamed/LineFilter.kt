package unnamed

import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.diagram.model.Relation

object LineFilter {
    // While line text is shown, every routed relation is taken instead of the given keys
    fun filterLineKeys(drawing: Drawing, keySet: Collection<Relation>): Collection<Relation> {
        val biggerSet: Collection<Relation> = if (drawing.getLineTextType() != RelationProperty.no_text) {
            drawing.getRouting().relationRoutes.keys
        } else {
            keySet
        }

        return biggerSet
    }
}
