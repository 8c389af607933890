package unnamed

/**
 * Cuts text longer than 200 characters and appends an ellipsis.
 */
fun ellipsize(value: String): String =
    if (value.length > 200) value.take(200) + "…" else value
