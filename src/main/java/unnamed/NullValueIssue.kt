package unnamed

/** A variable without a default value. */
class NullValueIssue(private val variable: Variable) : Value
