/*
 * Orders FileEntry items by the path string of their file, compared lexicographically and
 * case-sensitively.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ItemComparator2 implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((FileEntry)a).getFile().getPath(), ((FileEntry)b).getFile().getPath());
    }
}
