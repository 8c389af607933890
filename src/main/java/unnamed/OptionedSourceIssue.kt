/*
 * Pairs a data source with its LoadedState as a single Value.
 */
package unnamed

class OptionedSourceIssue(val source: BiDataSource, val options: LoadedState) : Value
