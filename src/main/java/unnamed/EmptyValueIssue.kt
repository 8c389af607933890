package unnamed

/** A variable whose default value the named type cannot parse. */
class EmptyValueIssue(val variable: Variable) : Value
