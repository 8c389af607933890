/*
 * Sorts AbstractCommand objects by ascending priority, so priority 1 comes before 5; any other
 * element type fails the cast with ClassCastException.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ColumnOrderComparator implements Comparator {
    public @Override final int compare(Object o, Object other) {
        AbstractCommand command = (AbstractCommand) o;
        Comparable key = (Comparable) Integer.valueOf(command.getPriority());
        AbstractCommand otherCommand = (AbstractCommand) other;
        return ComparisonsKt.compareValues(key, (Comparable) Integer.valueOf(otherCommand.getPriority()));
    }

}
