/*
 * Singleton holding one read-only boolean built by anyOf from the database property and the
 * data-source read-only property, with updates posted through Platform.runLater.
 */
package unnamed;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyBooleanProperty;

import kotlin.Unit;

public final class ReadOnlyFlagHolder {
    public static final ReadOnlyFlagHolder instance = new ReadOnlyFlagHolder();
    /**
     * Created during class initialization, so AppContext.INSTANCE must be ready when this class
     * first loads.
     */
    private static final ReadOnlyBooleanProperty readOnlyFlag = AnyOfBooleansKt.anyOf(AppContext.INSTANCE.dbProperty(),
            AppContext.INSTANCE.dsReadOnlyProperty(), runnable -> {
                Platform.runLater(runnable);
                return Unit.INSTANCE;
            });

    private ReadOnlyFlagHolder() {
    }

    public final ReadOnlyBooleanProperty getReadOnlyFlag() {
        return readOnlyFlag;
    }
}
