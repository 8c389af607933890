/*
 * Compares PickerEntry objects by passing their names to the wrapped comparator, so ordering, null
 * handling and case rules all come from that comparator.
 */
package unnamed;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
    final Comparator comparator;

    public final @Override int compare(Object o, Object other) {
        Comparator nameComparator = this.comparator;
        String name = ((PickerEntry) o).getName();
        String otherName = ((PickerEntry) other).getName();
        return nameComparator.compare(name, otherName);
    }

    public ItemComparator(Comparator comparator) {
        this.comparator = comparator;
    }
}
