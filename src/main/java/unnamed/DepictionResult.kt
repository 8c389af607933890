package unnamed

import com.alravia.dbschema.diagram.model.Depictable

/**
 * What the resolver located: the «Depictable» and the name that identifies it in a tool response.
 */
internal class DepictionResult(
    /** Never marked for deletion. */
    val depictable: Depictable,

    /** The item in the wording these tools answer with, e.g. `table TOWN.OWNERS` or
     *  `group Pet care`, `callout …`, `shape …`. */
    val label: String
)
