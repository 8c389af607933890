/*
 * Forwards the namespace string to createGroup on the given diagram, so it can be passed wherever
 * a two-argument function is expected.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Group
import com.alravia.dbschema.schema.Diagram

/**
 * Function reference to [Diagram.createGroup].
 */
internal object DiagramGroupCreator : Function2<Diagram, String, Group> {

    override fun invoke(diagram: Diagram, creatorNamespace: String): Group = diagram.createGroup(creatorNamespace)
}
