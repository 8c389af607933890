/*
 * A sealed root that admits only QueryResult, QueryError and QueryBindFailure.
 */
package unnamed;

public sealed interface Segment permits QueryResult, QueryError, QueryBindFailure {
}
