/*
 * Builds two tables once at class initialization, each indexed by ordinal. ForeignKeyAction's
 * noAction, cascade, setNull, setDefault and restrict become cases 1 to 5, and IndexType's
 * PRIMARY_KEY, UNIQUE_KEY, UNIQUE_INDEX and NORMAL become 1 to 4.
 */
package unnamed;

import com.alravia.dbschema.schema.ForeignKeyAction;
import com.alravia.dbschema.schema.IndexType;

public final class KeySwitchMaps {
    public static final int[] $SwitchMap$com$alravia$dbschema$schema$ForeignKeyAction;
    public static final int[] $SwitchMap$com$alravia$dbschema$schema$IndexType;

    static {
        // Any ForeignKeyAction not stored below reads 0, which is never a case number in this
        // table.
        int[] actionMapping = new int[ForeignKeyAction.values().length];
        try {
            actionMapping[ForeignKeyAction.noAction.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            actionMapping[ForeignKeyAction.cascade.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            actionMapping[ForeignKeyAction.setNull.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            actionMapping[ForeignKeyAction.setDefault.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            actionMapping[ForeignKeyAction.restrict.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$alravia$dbschema$schema$ForeignKeyAction = actionMapping;
        // Sized from IndexType.values().length so every index type's ordinal is in range; a type
        // that is not stored reads 0.
        int[] indexMapping = new int[IndexType.values().length];
        try {
            // Each store is guarded on its own, so one missing constant does not blank the others.
            indexMapping[IndexType.PRIMARY_KEY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indexMapping[IndexType.UNIQUE_KEY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            indexMapping[IndexType.UNIQUE_INDEX.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            indexMapping[IndexType.NORMAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$alravia$dbschema$schema$IndexType = indexMapping;
    }
}
