/*
 * Wraps a QueryBindFailure as a Completion, exposed through its table field.
 */
package unnamed

class TableResult(val table: QueryBindFailure) : Completion
