/*
 * Wraps another MigrationFile comparator. Only when that one reports a tie does it order the two
 * files by version, using the parser's version comparator.
 */
package unnamed;

import java.util.Comparator;

/** Falls back to comparing version lists. */
public final class ChainedByCodeComparator implements Comparator<MigrationFile> {
    final Comparator delegate;

    public ChainedByCodeComparator(Comparator delegate) { this.delegate = delegate;}

    @Override
    public final int compare(MigrationFile a, MigrationFile b) {
        int result = this.delegate.compare(a, b);
        // A non-zero result from the delegate is returned unchanged, so the version comparison
        // only breaks ties. If the versions also match, the result is 0.
        return result != 0 ? result : MigrationFile.MigrationFileParser.getVersionComparator().compare(a.getVersion(), b.getVersion());
    }

}
