package unnamed

/** The row limit the database read tools take: "Rows answered, at most 500". */
object LimitValidator {
    const val MAX_LIMIT = 500

    /** Refuses a [limit] below one row or above [MAX_LIMIT]. */
    fun check(limit: Int) {
        if (limit < 1 || limit > MAX_LIMIT) {
            throw newToolError("The limit $limit is out of range: give between 1 and $MAX_LIMIT rows.")
        }
    }

    fun requireLimit(limit: Int) = check(limit)
}
