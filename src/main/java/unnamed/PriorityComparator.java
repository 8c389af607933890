/*
 * Orders attribute units by the priority that the owning table assigns to each one through
 * DiagramTable2.priorityOf.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class PriorityComparator implements Comparator {
    final DiagramTable2 owner;

    public PriorityComparator(DiagramTable2 owner) {
        this.owner = owner;
    }

    public final int compare(Object leftObj, Object rightObj) {
        AbstractAttributeUnit left = (AbstractAttributeUnit) leftObj;
        Comparable leftPriority = DiagramTable2.priorityOf(this.owner, (AbstractAttributeUnit) left);
        AbstractAttributeUnit right = (AbstractAttributeUnit) rightObj;

        // compareValues places a null priority before any non-null one and otherwise uses
        // compareTo. An element that is not an AbstractAttributeUnit causes ClassCastException.
        return ComparisonsKt.compareValues(leftPriority, DiagramTable2.priorityOf(this.owner, (AbstractAttributeUnit) right));
    }
}
