package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable

/**
 * Receives what a merge adds to the model, such as the diagram editor that places new tables and
 * views on its diagram.
 */
interface MergeContext {
    fun addEntity(entity: AbstractTable)
}
