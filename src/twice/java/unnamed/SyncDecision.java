/*
 * A memberless closed type over the two listed decision kinds.
 */
package unnamed;

public sealed interface SyncDecision permits PrimarySyncDecision, AlternateSyncDecision {
}
