/*
 * Immutable value holding a group size and a count, both fixed at construction with no range
 * checks.
 */
package com.alravia.common.logging.log4j2_plugins.compact_layout;

final class Repetition {
    private final int groupSize;
    private final int count;

    public Repetition(int groupSize, int count) {
        this.groupSize = groupSize;
        this.count = count;
    }

    public final int getGroupSize() {
        return groupSize;
    }

    public final int getCount() {
        return count;
    }
}
