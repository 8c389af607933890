/*
 * Three constants in declaration order: running, then succeed and failed.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Lifecycle state of a task.
 */
public enum TaskState {
    running,
    succeed,
    failed;

    private static final EnumEntries<TaskState> entries = EnumEntriesKt.enumEntries(values());
}
