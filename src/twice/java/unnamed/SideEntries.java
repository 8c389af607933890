/*
 * Holds the Kotlin EnumEntries list of JavaFX Side values for shared use.
 */
package unnamed;

import javafx.geometry.Side;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class SideEntries {
    public static final EnumEntries<Side> ENTRIES = EnumEntriesKt.<Side>enumEntries(Side.values());
}
