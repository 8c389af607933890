package unnamed

/** The SQL text a source runs, if it already has any. */
fun queryTextOf(source: BiDataSource): String? = when (source.sourceType) {
    // Blank SQL text counts as having none.
    EditorMode.SQL -> source.kind.nonBlank()
    // Pending SQL is preferred over the statement of the saved query.
    EditorMode.BUILDER -> (source.pendingSql ?: source.query?.textSource?.text).nonBlank()
    else -> null
}

private fun String?.nonBlank(): String? = this?.takeIf { it.isNotBlank() }
