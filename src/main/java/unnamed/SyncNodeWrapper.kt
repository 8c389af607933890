/*
 * Lets a SyncOptions node be returned where a MergeOutcome is expected.
 */
package unnamed

internal class SyncNodeWrapper(val node: SyncOptions) : MergeOutcome
