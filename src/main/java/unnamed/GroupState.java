/*
 * Mutable holder for one group: a fixed integer id, a set of members, an ordered list of entries
 * and an expanded flag that starts false. Both collections are returned by reference, so callers
 * change them in place.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class GroupState {
    private final int groupId;
    public final int getGroupId() { return this.groupId; }
    @NotNull private final Set members;
    @NotNull public final Set getMembers() { return this.members; }

    @NotNull private final List entries;
    @NotNull public final List getEntries() { return this.entries; }

    private boolean expanded = false;
    public final boolean isExpanded() { return this.expanded; }
    public final void setExpanded(boolean expanded) { this.expanded = expanded; }

    public GroupState(int groupId) {
        this.groupId = groupId;
        // Members go in a HashSet, so adding the same member twice keeps one copy and iteration
        // order is not defined. Entries use an ArrayList, which keeps insertion order and
        // duplicates.
        this.members = (Set) new HashSet();
        this.entries = (List) new ArrayList();
    }
}
