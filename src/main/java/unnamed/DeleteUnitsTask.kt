package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.DbUnit

import javafx.concurrent.Task

class DeleteUnitsTask(private val units: List<TreeUnit>, private val frame: Workspace) : Task<Unit>() {

    /**
     * Runs off the FX thread; renaming the thread makes it identifiable in thread dumps.
     */
    protected fun deleteUnits() {
        Thread.currentThread().name = "DbSchema: Frame Delete Units Task"
        updateMessage("Drop selection...")
        for (unit in units) {
            if (unit is DbUnit && unit is AbstractUnit) {
                // Qualifying virtual units are made real before the drop is synced
                if (isSyncable(unit) && unit.isVirtual) {
                    unit.isVirtual = false
                }
                // Pairing the unit with null describes a drop: it is committed to the database
                // only when connected, then always merged into the local model.
                val syncPair = SyncPair(unit, null)
                if (frame.isConnected()) {
                    syncPair.commitIntoDatabase(frame.connector!!, SyncSide.right, null)
                }
                syncPair.mergeInto(SyncSide.left, null)
            }
            // Every unit is marked for deletion, including ones that are not database units.
            unit.markForDeletion()
        }
    }

    /**
     * Whether a unit marked virtual itself, under units that are not, stands for an object the
     * database holds; one under a virtual schema or table is in the model only.
     */
    private fun isSyncable(unit: AbstractUnit): Boolean =
        unit.parent.let { it == null || !TreeUnitFilter.isVirtual(it) }

    override fun succeeded() {
        frame.notifyChanged()
    }

    override fun failed() {
        Workspace.getLogger().error(exception) { "Error deleting units " }
        val conn = frame.connector
        // Falls back to the task message when there is no connector to build an HTML message with
        // advice.
        val message = conn?.getHTMLMessageAndAdvice(exception, null, null, AdviceHint.GOOGLE_AND_HISTORY) ?: this.message
        frame.localizer.showError(frame, message, exception)
        // The diagram is refreshed even on failure, since some units may already be deleted.
        frame.notifyChanged()
    }

    override fun call() {
        deleteUnits()
    }
}
