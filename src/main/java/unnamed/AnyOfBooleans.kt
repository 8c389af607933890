package unnamed

import javafx.application.Platform
import javafx.beans.property.ReadOnlyBooleanProperty
import javafx.beans.property.ReadOnlyBooleanWrapper

/**
 * A read-only property that is true while either flag is true. It is recomputed on each change
 * of either flag; a change reported off the JavaFX thread is recomputed through [runLater].
 */
fun anyOf(
    first: BooleanOption,
    second: BooleanOption,
    runLater: (Runnable) -> Unit,
): ReadOnlyBooleanProperty {
    val wrapper = ReadOnlyBooleanWrapper()

    // Reads both flags fresh each time, so the result reflects their current values, not the
    // values reported with the change.
    val refresh = Runnable { wrapper.set(first.getValue() || second.getValue()) }

    // Keeps writes to the wrapper on the JavaFX thread; a change reported there is applied at
    // once.
    val post: (Runnable) -> Unit = { runnable ->
        if (Platform.isFxApplicationThread()) {
            runnable.run()
        } else {
            runLater(runnable)
        }
    }

    first.addChangeListener { post(refresh) }
    second.addChangeListener { post(refresh) }
    // Sets the initial value, since the listeners only fire on later changes.
    refresh.run()
    return wrapper.readOnlyProperty
}
