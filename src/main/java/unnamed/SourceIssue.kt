/*
 * Carries a single data source as a Value for callers to inspect.
 */
package unnamed

class SourceIssue(val source: BiDataSource) : Value
