/*
 * A CompletionState holding a QueryBindFailure; LookupScope reports it as an OptionedSourceIssue.
 */
package unnamed

class TableSource(val table: QueryBindFailure) : CompletionState
