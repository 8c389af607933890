/*
 * Holds a second ordinal table over ModelObjectKind for switches that handle only TABLE (case 1)
 * and COLUMN (case 2); every other kind maps to 0.
 */
package unnamed;

import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind;

// Ordinal lookup table used by switch statements over the table and column kinds.
public final class TableColumnKindMap {
    public static final int[] $SwitchMap$com$alravia$dbschema$ai$domain$tool$model$read$ModelObjectKind;

    static {
        // For example, VIEW's slot stays 0 here, though ModelObjectKindMap gives it 1.
        int[] mapping = new int[ModelObjectKind.values().length];
        try {
            mapping[ModelObjectKind.TABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModelObjectKind.COLUMN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$alravia$dbschema$ai$domain$tool$model$read$ModelObjectKind = mapping;
    }
}
