/*
 * Three ways to map an entity hierarchy onto tables. Each constant carries a readable description
 * from getDescription, and getEntries returns a constant list built once.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TableInheritance {
    /**
     * The constructor argument becomes the text returned by getDescription.
     */
    SingleTable("One table per super-entity"),
    ClassTable("One table per entity"),
    ConcreteTable("One table per sub-entity");

    private final String description;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());

    TableInheritance(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return this.description;
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
