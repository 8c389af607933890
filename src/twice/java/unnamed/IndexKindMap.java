/*
 * Maps IndexKind ordinals to switch case numbers: PRIMARY_KEY 1, UNIQUE_KEY 2, UNIQUE_INDEX 3,
 * NORMAL 4; any other constant keeps 0.
 */
package unnamed;

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.IndexKind;

// Ordinal lookup table used by switch statements over IndexKind.
public final class IndexKindMap {
    public static final int[] $SwitchMap$com$alravia$dbschema$ai$domain$tool$model$edit$rule$IndexKind;

    static {
        // Sized from values() at run time, so any IndexKind ordinal indexes in range.
        int[] mapping = new int[IndexKind.values().length];
        // Each try guards against a constant missing at run time; the catch leaves that slot 0.
        try {
            mapping[IndexKind.PRIMARY_KEY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[IndexKind.UNIQUE_KEY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[IndexKind.UNIQUE_INDEX.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[IndexKind.NORMAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$alravia$dbschema$ai$domain$tool$model$edit$rule$IndexKind = mapping;
    }
}
