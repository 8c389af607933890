package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Compares column defaults by their name.
 */
public final class ByNameComparator implements Comparator<ColumnDefaults> {

    /**
     * Compares two column defaults using their string-formatted names.
     */
    @Override
    public final int compare(final ColumnDefaults a, final ColumnDefaults b) {
        // String.valueOf turns a null name into "null", so null names sort as that text instead of
        // throwing.
        return ComparisonsKt.compareValues(String.valueOf(a.getName()), String.valueOf(b.getName()));
    }
}
