package unnamed;

import com.alravia.dbschema.diagram.model.ToDoFlag;

public final class FlagShapeSwitchMaps {
    public static final int[] $SwitchMap$com$alravia$dbschema$diagram$model$ToDoFlag;
    public static final int[] $SwitchMap$unnamed$ShapeType;

    static {
        // Blue is 1, Red 2, Green 3 and Unset 4, so Unset still gets its own nonzero case.
        int[] flagMapping = new int[ToDoFlag.values().length];
        try {
            flagMapping[ToDoFlag.Blue.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            flagMapping[ToDoFlag.Red.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            flagMapping[ToDoFlag.Green.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            flagMapping[ToDoFlag.Unset.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$alravia$dbschema$diagram$model$ToDoFlag = flagMapping;
        // Ellipse is 1, Rhombus 2, Rectangle 3, Process 4, ExternalSystem 5 and Transparent 6; for
        // example, shapeMapping[ShapeType.Process.ordinal()] reads 4.
        int[] shapeMapping = new int[ShapeType.values().length];
        try {
            shapeMapping[ShapeType.Ellipse.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            shapeMapping[ShapeType.Rhombus.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            shapeMapping[ShapeType.Rectangle.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            shapeMapping[ShapeType.Process.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            shapeMapping[ShapeType.ExternalSystem.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            shapeMapping[ShapeType.Transparent.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ShapeType = shapeMapping;
    }
}
