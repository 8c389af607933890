/*
 * Fills four tables in one static block, each sized by its own enum's value count and built
 * independently of the others. A slot whose constant is not named keeps 0. A constant absent at
 * run time is skipped by its own catch without stopping the remaining entries or tables.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.ToDoFlag;
import com.alravia.dbschema.schema.RelationCardinality;

// Ordinal lookup tables for switches over RelationCardinality, ToDoFlag, Corner and ShapeKind.
public final class MultiKindSwitchMap {
    public static final int[] $SwitchMap$com$alravia$dbschema$schema$RelationCardinality;
    public static final int[] $SwitchMap$com$alravia$dbschema$diagram$model$ToDoFlag;
    public static final int[] $SwitchMap$unnamed$Corner;
    public static final int[] $SwitchMap$unnamed$ShapeKind;

    static {
        int[] mappings = new int[RelationCardinality.values().length];
        try {
            // All six named cardinalities take 1 to 6 in the order listed, starting with Arrow and
            // Range.
            mappings[RelationCardinality.Arrow.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[RelationCardinality.Range.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[RelationCardinality.One.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[RelationCardinality.OneMore.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[RelationCardinality.ZeroOne.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[RelationCardinality.ZeroMore.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$alravia$dbschema$schema$RelationCardinality = mappings;
        int[] flags = new int[ToDoFlag.values().length];
        try {
            // Flags are numbered Blue, Red, Green, Unset, so Blue is 1 here. These numbers only
            // have meaning with the switch that reads this table, not with any other flag table.
            flags[ToDoFlag.Blue.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            flags[ToDoFlag.Red.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            flags[ToDoFlag.Green.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            flags[ToDoFlag.Unset.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$alravia$dbschema$diagram$model$ToDoFlag = flags;
        int[] corners = new int[Corner.values().length];
        try {
            // Corners NE, NV, SE and SV take 1 to 4; any other Corner keeps 0.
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
        int[] shapes = new int[ShapeKind.values().length];
        try {
            // The six shapes from Rectangle to Transparent take 1 to 6; a ShapeKind not named here
            // keeps 0.
            shapes[ShapeKind.Rectangle.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            shapes[ShapeKind.Process.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            shapes[ShapeKind.ExternalSystem.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            shapes[ShapeKind.Ellipse.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            shapes[ShapeKind.Rhombus.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            shapes[ShapeKind.Transparent.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ShapeKind = shapes;
    }
}
