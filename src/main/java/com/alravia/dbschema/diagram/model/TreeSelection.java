package com.alravia.dbschema.diagram.model;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Which units of a model tree are chosen. A unit is selected or left out explicitly, or else takes
 * the choice of its nearest parent that has one; with none, it is not selected.
 */
public class TreeSelection {

    private final Map<TreeUnit, Boolean> choices = new IdentityHashMap<>();

    public TreeSelection() {
    }

    public TreeSelection(Collection<? extends TreeUnit> units) {
        for (TreeUnit unit : units) {
            select(unit);
        }
    }

    public void select(TreeUnit unit) {
        choices.put(unit, Boolean.TRUE);
    }

    public void deselect(TreeUnit unit) {
        choices.put(unit, Boolean.FALSE);
    }

    public void clear() {
        choices.clear();
    }

    /**
     * The explicit choice for this unit, or null when it follows its parent.
     */
    public Boolean directSelection(TreeUnit unit) {
        return choices.get(unit);
    }

    public boolean isSelected(TreeUnit unit) {
        for (TreeUnit n = unit; n != null; n = n.getParent()) {
            Boolean choice = choices.get(n);
            if (choice != null) return choice;
        }
        return false;
    }

    /**
     * Whether the unit or any unit below it is selected.
     */
    public boolean hasSelectedChildren(TreeUnit unit) {
        if (isSelected(unit)) return true;
        for (TreeUnit child : unit.getChildren()) {
            if (child != null && hasSelectedChildren(child)) return true;
        }
        return false;
    }

    public int getSelectedChildrenCount(Collection<? extends TreeUnit> units) {
        int count = 0;
        for (TreeUnit unit : units) {
            if (isSelected(unit)) count++;
        }
        return count;
    }

    public boolean hasNoSelectedUnits() {
        return !choices.containsValue(Boolean.TRUE);
    }
}
