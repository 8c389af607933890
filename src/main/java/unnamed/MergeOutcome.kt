package unnamed

/**
 * Every merge outcome is also a SyncOutcome, and these four classes are its only implementations:
 * DeclinedOutcome, SyncNodeWrapper, MergedWithoutDialogOutcome and NoDifferencesOutcome.
 */
sealed interface MergeOutcome : SyncOutcome
