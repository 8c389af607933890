/*
 * Kotlin EnumEntries view over the JavaFX Side constants, built once when the class loads.
 */
package unnamed;

import javafx.geometry.Side;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class SideEntries2 {
    public static final EnumEntries<Side> entries = EnumEntriesKt.enumEntries((Enum[]) Side.values());
}
