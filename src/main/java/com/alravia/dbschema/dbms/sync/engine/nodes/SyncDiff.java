/*
 * Contract for one compared node in a sync: it carries a SyncAction, gives its unit on either
 * SyncSide and its AbstractDiff, and answers SyncDiffFilter tests.
 */
package com.alravia.dbschema.dbms.sync.engine.nodes;

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff;
import com.alravia.dbschema.diagram.model.AbstractUnit;

public interface SyncDiff {

    SyncAction getAction();

    void setAction(SyncAction newAction, boolean areComparingTwoDifferentSchemasOrDatabases);

    AbstractUnit getUnit(SyncSide side);

    AbstractDiff getNodeDiff();

    boolean matches(SyncDiffFilter filter);
}
