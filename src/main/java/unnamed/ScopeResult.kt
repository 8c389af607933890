/*
 * Wraps a DataSource as a Completion, exposed through its scope field.
 */
package unnamed

class ScopeResult(val scope: DataSource) : Completion
