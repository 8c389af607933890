/*
 * Flowchart node kinds, each mapped to a Shape4: Process and ExternalSystem share Rectangle,
 * Decision uses Rhombus, StartEnd uses Ellipse, and Plain has none, so getShape returns null for
 * it.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FlowchartNodeType {
    Plain(null),
    Process(Shape4.Rectangle),
    ExternalSystem(Shape4.Rectangle),
    Decision(Shape4.Rhombus),
    StartEnd(Shape4.Ellipse);

    private final Shape4 shape;
    FlowchartNodeType(Shape4 shape) {
        this.shape = shape;
    }

    public final Shape4 getShape() {
        return this.shape;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])values());
}
