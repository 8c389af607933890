/*
 * Maps ten ModelObjectKind constants to case numbers 1 to 10 in the order VIEW, MATERIALIZED_VIEW,
 * TRIGGER, RULE, PROCEDURE, FUNCTION, SEQUENCE, USER_DATA_TYPE, TABLE, COLUMN, built once during
 * class initialization.
 */
package unnamed;

import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind;

// Ordinal lookup table used by switch statements over ModelObjectKind.
public final class ModelObjectKindMap {
    public static final int[] $SwitchMap$com$alravia$dbschema$ai$domain$tool$model$read$ModelObjectKind;

    static {
        // Length equals the enum's constant count, so any ordinal indexes in range; unlisted kinds
        // read 0 and match no case.
        int[] mapping = new int[ModelObjectKind.values().length];
        try {
            mapping[ModelObjectKind.VIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModelObjectKind.MATERIALIZED_VIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModelObjectKind.TRIGGER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModelObjectKind.RULE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModelObjectKind.PROCEDURE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModelObjectKind.FUNCTION.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModelObjectKind.SEQUENCE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModelObjectKind.USER_DATA_TYPE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // TABLE and COLUMN take 9 and 10 here, while TableColumnKindMap numbers them 1 and 2,
            // so the two tables are not interchangeable.
            mapping[ModelObjectKind.TABLE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModelObjectKind.COLUMN.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$alravia$dbschema$ai$domain$tool$model$read$ModelObjectKind = mapping;
    }
}
