/*
 * Orders grid tiles by ascending tile index, so tiles with indexes 3 and 7 compare as negative.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ValueComparator implements Comparator {
    public final int compare(EditableGridTile a, EditableGridTile b) {
        return ComparisonsKt.compareValues(Integer.valueOf(a.getTileIndex()), Integer.valueOf(b.getTileIndex()));
    }

    @Override
    public int compare(Object first, Object second) {
        // Both arguments must be EditableGridTile instances, or the cast throws
        // ClassCastException.
        return compare((EditableGridTile) first, (EditableGridTile) second);
    }

}
