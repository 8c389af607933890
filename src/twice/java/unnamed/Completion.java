/*
 * A sealed root that admits only the seven listed completion types.
 */
package unnamed;

public sealed interface Completion permits Pending, ErrorResult, NodeResult, ScopeResult, Idle, SourceResult, TableResult {
}
