/*
 * Exposes the SqlProperties held by DataverseBase through a singleton accessor.
 */
package unnamed

object LoggerHolder2 {
    fun getQueries(): SqlProperties {
        return DataverseBase.queries
    }
}
