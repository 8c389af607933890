package unnamed

/**
 * Sealed, so a decision about an enum's labels is only ever an [AddEnumLabel] or a [RenameEnumLabel].
 */
sealed interface SyncDecision
