/*
 * Four relation properties, each paired with a readable label returned by getLabel, so cascade
 * gives "Cascade Action"; getEntries exposes the cached list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RelationProperty {
    fk_name("Foreign Key Name"),
    columns("Column Name"),
    cascade("Cascade Action"),
    no_text("No Text");

    private final String label;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])values());

    RelationProperty(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
