/*
 * Holds one QueryExecutor, exposed as session.
 */
package unnamed

class ToolSessionHolder(
    val session: QueryExecutor,
)
