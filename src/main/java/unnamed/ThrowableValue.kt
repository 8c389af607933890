package unnamed

/**
 * One thrown instance: its identity, class name, message, stack frames, cause and suppressed
 * throwables.
 */
data class ThrowableValue(
    val id: Int,
    val className: String,
    val message: String?,
    val frames: List<StackFrame>,
    val cause: ElementHandle?,
    val suppressed: List<ElementHandle>,
) : ElementHandle
