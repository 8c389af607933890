/*
 * Four ordinal-to-case-number tables, built once when the class initializes, cover attribute
 * specs, dialog button data, value types and to-do flags. Each table numbers only the constants it
 * lists, starting at 1, and leaves every other slot at 0. Each entry is guarded separately, so a
 * constant missing at run time only costs its own slot.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.ToDoFlag;
import com.alravia.dbschema.schema.AttributeSpec;
import com.alravia.dbschema.schema.ValueType;

import javafx.scene.control.ButtonBar;

public final class ModelSwitchMaps {
    public static final int[] $SwitchMap$com$alravia$dbschema$schema$AttributeSpec;
    /**
     * Separate from the table of the same name in RebaseStatusMap, which numbers NO instead of
     * CANCEL_CLOSE.
     */
    public static final int[] $SwitchMap$javafx$scene$control$ButtonBar$ButtonData;
    public static final int[] $SwitchMap$com$alravia$dbschema$schema$ValueType;
    public static final int[] $SwitchMap$com$alravia$dbschema$diagram$model$ToDoFlag;

    static {
        // normal maps to 1, logical_discriminator to 2, computed to 3 and functional to 4.
        int[] iArr = new int[AttributeSpec.values().length];
        try {
            iArr[AttributeSpec.normal.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[AttributeSpec.logical_discriminator.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[AttributeSpec.computed.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[AttributeSpec.functional.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$com$alravia$dbschema$schema$AttributeSpec = iArr;
        // Only YES and CANCEL_CLOSE are numbered; every other button data value reads 0.
        int[] iArr2 = new int[ButtonBar.ButtonData.values().length];
        try {
            iArr2[ButtonBar.ButtonData.YES.ordinal()] = 1;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr2[ButtonBar.ButtonData.CANCEL_CLOSE.ordinal()] = 2;
        } catch (NoSuchFieldError unused6) {
        }
        $SwitchMap$javafx$scene$control$ButtonBar$ButtonData = iArr2;
        // Only TIME, TIMESTAMP and DATE get numbers, 1 to 3; every other value type reads 0.
        int[] iArr3 = new int[ValueType.values().length];
        try {
            iArr3[ValueType.TIME.ordinal()] = 1;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            iArr3[ValueType.TIMESTAMP.ordinal()] = 2;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            iArr3[ValueType.DATE.ordinal()] = 3;
        } catch (NoSuchFieldError unused9) {
        }
        $SwitchMap$com$alravia$dbschema$schema$ValueType = iArr3;
        // The flags map Unset to 1, Blue to 2, Red to 3 and Green to 4; a lookup of any other flag
        // gives 0.
        int[] iArr4 = new int[ToDoFlag.values().length];
        try {
            iArr4[ToDoFlag.Unset.ordinal()] = 1;
        } catch (NoSuchFieldError unused10) {
        }
        try {
            iArr4[ToDoFlag.Blue.ordinal()] = 2;
        } catch (NoSuchFieldError unused11) {
        }
        try {
            iArr4[ToDoFlag.Red.ordinal()] = 3;
        } catch (NoSuchFieldError unused12) {
        }
        try {
            iArr4[ToDoFlag.Green.ordinal()] = 4;
        } catch (NoSuchFieldError unused13) {
        }
        $SwitchMap$com$alravia$dbschema$diagram$model$ToDoFlag = iArr4;
    }
}
