package unnamed

/** Thought text to stream. */
data class Thought(val text: String) : PartResult
