package unnamed

/** Answer text to stream. */
data class Answer(val text: String) : PartResult
