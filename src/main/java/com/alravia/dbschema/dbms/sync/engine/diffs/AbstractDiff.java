package com.alravia.dbschema.dbms.sync.engine.diffs;

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncAction;
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncDiff;
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncDiffFilter;
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair;
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide;
import com.alravia.dbschema.diagram.model.AbstractUnit;
import unnamed.DiffOperation;
import unnamed.MergeContext;

/**
 * One difference between the two units of a pair. A diff merges the other side's value into a side of
 * the model, or commits it into a database as an {@link AlterScript}; the chosen {@link SyncAction}
 * says which way.
 */
public abstract class AbstractDiff implements SyncDiff {

    protected final SyncPair pair;
    private SyncAction action = SyncAction.noAction;

    protected AbstractDiff(SyncPair pair) {
        this.pair = pair;
    }

    public SyncPair getPair() {
        return pair;
    }

    public abstract ReportedProperty getReportedProperty();

    /** What the property names in detail, such as the tag name; null when the property says it all. */
    public String getReportedPropertyDetail() {
        return null;
    }

    /** The value reported for the unit on this side; null where there is none. */
    public String reportedValue(SyncSide side) {
        return null;
    }

    /** The difference as shown for the given side. */
    public String getDiffString(SyncSide side) {
        String value = reportedValue(side);
        return getReportedProperty() + " : " + (value == null ? "" : value);
    }

    /** The operation that applying the diff to the given side makes, as shown on its button. */
    public String getOperationString(SyncSide side) {
        return "Change";
    }

    public DiffOperation getOperationType(SyncSide side) {
        return DiffOperation.change;
    }

    /** Merges the opposite side's value into the unit on [side] of the model. */
    public abstract void merge(SyncSide side, MergeContext context);

    /** The statements that make the database on [side] match the opposite side. */
    public abstract AlterScript commitInto(String dbId, SyncSide side, boolean skipError);

    /** Whether units that the merge creates are marked virtual. */
    public boolean isMergeAsVirtual() {
        return pair.isMergeAsVirtual();
    }

    @Override
    public SyncAction getAction() {
        return action;
    }

    @Override
    public void setAction(SyncAction newAction, boolean areComparingTwoDifferentSchemasOrDatabases) {
        this.action = newAction;
    }

    @Override
    public AbstractUnit getUnit(SyncSide side) {
        return pair.getUnit(side);
    }

    @Override
    public AbstractDiff getNodeDiff() {
        return this;
    }

    @Override
    public boolean matches(SyncDiffFilter filter) {
        if (!pair.matches(filter)) return false;
        String text = filter.getFilterText();
        if (text == null || text.isEmpty()) return true;
        String lower = text.toLowerCase();
        for (SyncSide side : SyncSide.values()) {
            if (getDiffString(side).toLowerCase().contains(lower)) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + getDiffString(SyncSide.left) + " | " + getDiffString(SyncSide.right);
    }
}
