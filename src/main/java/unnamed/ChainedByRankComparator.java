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
        // File names in natural order: runs of digits compare by value.
        return result != 0 ? result : FileNameComparator2.NaturalOrder.compareNames(a.getPath().toFile(), b.getPath().toFile());
    }

}
