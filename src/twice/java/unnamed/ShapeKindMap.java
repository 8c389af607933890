/*
 * Fills two tables in one static block, each sized by its enum's value count at class load, so
 * every ordinal has a slot. Constants that are not named keep 0.
 */
package unnamed;

// Ordinal lookup tables for switches over Corner and ShapeKind.
public final class ShapeKindMap {
    public static final int[] $SwitchMap$unnamed$Corner;
    public static final int[] $SwitchMap$unnamed$ShapeKind;

    static {
        int[] corners = new int[Corner.values().length];
        try {
            // Corners NE, NV, SE and SV take 1 to 4 in that order.
            corners[Corner.NE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            corners[Corner.NV.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            corners[Corner.SE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            corners[Corner.SV.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$Corner = corners;
        int[] mappings = new int[ShapeKind.values().length];
        try {
            // Rectangle, Process, ExternalSystem, Ellipse, Rhombus and Transparent take 1 to 6.
            // Each try stands alone, so a constant absent at run time leaves only its own slot at
            // 0.
            mappings[ShapeKind.Rectangle.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[ShapeKind.Process.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[ShapeKind.ExternalSystem.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[ShapeKind.Ellipse.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[ShapeKind.Rhombus.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[ShapeKind.Transparent.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ShapeKind = mappings;
    }
}
