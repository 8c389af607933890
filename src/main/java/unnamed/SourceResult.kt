/*
 * Wraps a QueryError as a Completion; the error stays private here.
 */
package unnamed

class SourceResult(private val source: QueryError) : Completion
