package unnamed

/** An issue described by a message. */
class TextIssue(val message: String) : Value
