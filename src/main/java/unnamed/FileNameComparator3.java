/*
 * Orders File objects by getName alone, ignoring the rest of the path; arguments that are not File
 * throw ClassCastException.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FileNameComparator3 implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((File)a).getName(), ((File)b).getName());
    }
}
