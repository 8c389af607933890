/*
 * A closed set of merge results, each also a SyncOutcome, so switches over it can be exhaustive.
 */
package unnamed;

public sealed interface MergeOutcome extends SyncOutcome permits DeclinedOutcome, SyncNodeWrapper, MergedWithoutDialogOutcome, NoDifferencesOutcome {
}
