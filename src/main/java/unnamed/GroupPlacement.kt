package unnamed

import com.alravia.dbschema.diagram.model.Group

/**
 * A group together with its captured element.
 */
class GroupPlacement(
    val group: Group,
    val element: CaptureSource,
)
