package unnamed

/**
 * How the conditions of a [ConditionGroup] join: the name is the SQL keyword, and in lower case
 * the MongoDB operator (`$and`, `$or`).
 */
enum class ConditionKind {
    AND,
    OR,
}
