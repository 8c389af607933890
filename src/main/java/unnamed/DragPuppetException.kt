package unnamed

import java.lang.reflect.InaccessibleObjectException

/**
 * JavaFX's drag internals are out of reach, so the drag cannot be performed.
 *
 * [reason] says what was wrong; when the JVM was launched without access to
 * them, [hints] lists the access it lacks.
 */
class DragPuppetException(
    val reason: String,
    val hints: List<String>?,
    cause: Throwable,
) : RuntimeException("JavaFX's drag internals are out of reach: $reason", cause) {
    /**
     * The clear error for a drag the JVM was not given access to: it names the
     * missing access rather than letting a raw reflection error escape.
     */
    companion object InaccessibleDragExceptions {
        /**
         * The reason and the hints come from the same list, so the message names exactly the
         * access in hints.
         */
        fun create(inaccessible: InaccessibleObjectException): DragPuppetException =
            DragPuppetException(
                "it was launched without access to JavaFX's drag internals " +
                    "(${JavaFxInternals.addOpensArgs().joinToString()})",
                JavaFxInternals.addOpensArgs(),
                inaccessible,
            )
    }
}
