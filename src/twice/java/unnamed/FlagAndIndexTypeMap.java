package unnamed;

import com.alravia.dbschema.diagram.model.ToDoFlag;
import com.alravia.dbschema.schema.IndexType;

// Ordinal lookup tables for switches over ToDoFlag and IndexType.
public final class FlagAndIndexTypeMap {
    public static final int[] $SwitchMap$com$alravia$dbschema$diagram$model$ToDoFlag;
    public static final int[] $SwitchMap$com$alravia$dbschema$schema$IndexType;

    static {
        int[] mappings = new int[ToDoFlag.values().length];
        try {
            // Red, Green and Blue take 1 to 3 in that order; any other flag keeps 0.
            mappings[ToDoFlag.Red.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[ToDoFlag.Green.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[ToDoFlag.Blue.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$alravia$dbschema$diagram$model$ToDoFlag = mappings;
        int[] temp = new int[IndexType.values().length];
        try {
            // Only these three key-like index types get numbers. Any other type, NORMAL among
            // them, keeps 0.
            temp[IndexType.PRIMARY_KEY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            temp[IndexType.UNIQUE_KEY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            temp[IndexType.UNIQUE_INDEX.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$alravia$dbschema$schema$IndexType = temp;
    }
}
