package unnamed

/**
 * Raised when a source started a platform drag-and-drop; [source] is the refusal, the cause the error behind it.
 */
class PlatformDragException(val source: DragPuppetException, cause: IllegalStateException) : RuntimeException(
    "a source started a platform drag-and-drop, and ${source.message}",
    cause,
)
