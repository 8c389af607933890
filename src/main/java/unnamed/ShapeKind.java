/*
 * Six shape kinds flagged by isFilled: Rectangle, Process and ExternalSystem report true, while
 * Ellipse, Rhombus and Transparent report false.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ShapeKind {
    Rectangle(true),
    Process(true),
    ExternalSystem(true),
    Ellipse(false),
    Rhombus(false),
    Transparent(false);

    private final boolean filled;

    ShapeKind(boolean filled) {
        this.filled = filled;
    }

    public final boolean isFilled() {
        return this.filled;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])values());
}
