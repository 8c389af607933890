package unnamed

/** A variable whose default value cannot be turned into a plain typed column. */
class ColumnIssue(val variable: Variable) : Value
