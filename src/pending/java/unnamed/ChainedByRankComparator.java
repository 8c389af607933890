package unnamed;

import java.util.Comparator;

/** Falls back to comparing the file names. */
public final class ChainedByRankComparator implements Comparator<MigrationFile> {
    final Comparator delegate;

    public ChainedByRankComparator(Comparator delegate) { this.delegate = delegate;}

    @Override
    public final int compare(MigrationFile a, MigrationFile b) {
        // The delegate decides first; the file names break only its ties.
        int result = this.delegate.compare(a, b);
        // File name order uses the ZipExtractor compareNames rules.
        return result != 0 ? result : ZipExtractor.INSTANCE.compareNames(a.getFileName(), b.getFileName());
    }

}
