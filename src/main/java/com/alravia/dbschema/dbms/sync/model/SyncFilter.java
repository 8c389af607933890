/*
 * A single check that decides whether a given AbstractDiff is rejected.
 */
package com.alravia.dbschema.dbms.sync.model;

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff;

public interface SyncFilter {
    boolean rejectDiff(AbstractDiff diff);
}
