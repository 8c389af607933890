/*
 * Dock positions mapped to JavaFX sides. CENTER has no side, so getSide returns null for it.
 */
package unnamed;

import javafx.geometry.Side;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DockSide {
    TOP(Side.TOP),
    LEFT(Side.LEFT),
    CENTER((Side) null),
    RIGHT(Side.RIGHT),
    BOTTOM(Side.BOTTOM);

    private final Side side;
    private static final EnumEntries<DockSide> entries = EnumEntriesKt.enumEntries((Enum[]) values());

    DockSide(Side side) {
        this.side = side;
    }

    public final Side getSide() {
        return this.side;
    }
}
