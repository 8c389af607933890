package com.alravia.dbschema.dbms.sync.engine.nodes

/**
 * A model unit with the priority the synchronization orders its statements by (schemas, tables,
 * views, routines, triggers and user data types keep one; -1 leaves it unset).
 */
interface SyncPrioritizable {
    var syncPriority: Int
}
