/*
 * Three cursor kinds with one shared resolver, created with a null argument when the enum class
 * initializes.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CursorType {
    ARROW,
    I_BEAM,
    HAND;

    public static final CursorShapeResolver factory;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    static {
        factory = new CursorShapeResolver(null);
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
