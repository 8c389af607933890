/*
 * Wraps a single data source as a Value, exposed through the source property.
 */
package unnamed

class DetachedSourceIssue(val source: BiDataSource) : Value
