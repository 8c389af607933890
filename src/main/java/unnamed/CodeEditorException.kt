package unnamed

/**
 * Editor error carrying an optional line number and detail text.
 */
class CodeEditorException(
    message: String,
    val errorLine: Int?,
    val errorDetail: String?,
    cause: Throwable?
) : RuntimeException(message, cause)
