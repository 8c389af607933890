/*
 * Wraps another MigrationFile comparator. Only when that one returns 0 does it break the tie using
 * the files' repeatable descriptions.
 */
package unnamed;

import java.util.Comparator;

import kotlin.text.StringsKt;

/**
 * Falls back to comparing the descriptions, ignoring case.
 */
public final class ChainedByNameComparator implements Comparator<MigrationFile> {
    final Comparator delegate;

    public ChainedByNameComparator(Comparator delegate){ this.delegate = delegate;}

    @Override
    public final int compare(MigrationFile a, MigrationFile b) {
        int result = this.delegate.compare(a, b);
        // The final true makes Kotlin's compareTo ignore case, so the descriptions Users and users
        // compare equal and the result stays 0.
        return result != 0 ? result : StringsKt.compareTo(MigrationFile.repeatableDescriptionOf(a), MigrationFile.repeatableDescriptionOf(b), true);
    }
}
