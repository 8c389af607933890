package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPrioritizable

/** A cell that edits a unit's sync priority in a text field, as [KeyEditHandler] drives it. */
interface CellEditCallback {
    /** Takes [text] as the new priority of [unit] and ends the edit. */
    fun commitEdit(unit: SyncPrioritizable, text: String)

    fun cancelEdit()
}
