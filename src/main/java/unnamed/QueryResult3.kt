package unnamed

/**
 * What one statement run into a result model answered: the message the session shows, and the
 * rows it modified (`null` where it answered rows or gave no count).
 */
class QueryResult3(private val message: String, private val totalRows: Int?) {
    fun message(): String = message

    fun totalRows(): Int? = totalRows
}
