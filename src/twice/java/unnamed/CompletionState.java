/*
 * A sealed root that admits only the four listed state types.
 */
package unnamed;

public sealed interface CompletionState permits Succeeded, RowSetResult, Cancelled, TableSource {
}
