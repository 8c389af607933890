package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.ReportedProperty
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide

/**
 * The unit exists on one side of the pair only. Applied to a side, it creates the unit there when that
 * side lacks it, else drops it.
 */
abstract class ExistsDiff(pair: SyncPair) : AbstractDiff(pair) {

    override fun getReportedProperty(): ReportedProperty = ReportedProperty.existence

    override fun reportedValue(side: SyncSide): String? = pair.getUnit(side)?.name

    override fun getDiffString(side: SyncSide): String = if (pair.getUnit(side) != null) "present" else "absent"

    override fun getOperationString(side: SyncSide): String = if (pair.getUnit(side) == null) "Create" else "Drop"

    override fun getOperationType(side: SyncSide): DiffOperation =
        if (pair.getUnit(side) == null) DiffOperation.create else DiffOperation.drop
}
