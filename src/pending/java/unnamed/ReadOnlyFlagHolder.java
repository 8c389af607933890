package unnamed;

import javafx.beans.property.ReadOnlyBooleanProperty;

import kotlin.jvm.functions.Function1;

public final class ReadOnlyFlagHolder {
    public static final ReadOnlyFlagHolder instance = new ReadOnlyFlagHolder();
    /**
     * True when either the database flag or the data source read-only flag makes the combiner
     * report read-only.
     */
    private static final ReadOnlyBooleanProperty readOnlyFlag = AnyOfBooleans.anyOf(AppContext.instance.dbProperty(),
            AppContext.instance.dsReadOnlyProperty(), (Function1) ReadOnlyFlagCombiner.INSTANCE);

    private ReadOnlyFlagHolder() {
    }

    public final ReadOnlyBooleanProperty getReadOnlyFlag() {
        return readOnlyFlag;
    }
}
