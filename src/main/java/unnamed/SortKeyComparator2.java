/*
 * Orders merge file entries by the value of their path property, compared as Comparable.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SortKeyComparator2 implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Comparable key = (Comparable) ((MergeFileEntry) obj).getPath().getValue();
        Comparable key2 = (Comparable) ((MergeFileEntry) obj2).getPath().getValue();
        // compareValues sorts a null path value before any non-null one and treats two nulls as
        // equal.
        return ComparisonsKt.compareValues(key, key2);
    }
}
