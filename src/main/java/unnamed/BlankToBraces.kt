package unnamed

/** A tool call's arguments as streamed, or an empty JSON object where none or only blanks came. */
fun String?.blankToBraces(): String = if (isNullOrBlank()) "{}" else this
