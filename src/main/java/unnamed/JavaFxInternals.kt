package unnamed

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * JavaFX internals reached through reflection, which need the `--add-opens` options listed in the companion.
 */
class JavaFxInternals internal constructor(
    val sceneField: Field,
    val eventConstructor: Constructor<*>,
    val inputField: Field,
    val inputOwner: Any,
    val nodeField: Field,
    val stageField: Field,
    val screenMethod: Method,
    val pickMethod: Method,
    val sceneMethod: Method,
    val focusMethod: Method,
    val lookupMethod: Method,
    val tkField: Field,
    val tkClass: Class<*>,
    val tkMethod: Method,
    val tkStageMethod: Method,
    val tkWindowMethod: Method,
) {
    /**
     * The reflected fields and methods can only be reached when the JVM was started with these
     * options; without them, reflective access fails at run time.
     */
    companion object {
        /** The JVM options that open the reflected JavaFX packages. */
        private val addOpensArgs = listOf(
            "--add-opens=javafx.graphics/javafx.scene=ALL-UNNAMED",
            "--add-opens=javafx.graphics/javafx.scene.input=ALL-UNNAMED",
            "--add-opens=javafx.graphics/com.sun.javafx.tk.quantum=ALL-UNNAMED",
        )

        /**
         * Returns the same list each time, for a launcher to add to the JVM options.
         */
        fun addOpensArgs(): List<String> = addOpensArgs
    }
}
