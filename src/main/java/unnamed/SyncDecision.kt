package unnamed

/**
 * One change to the labels of an enum type: a label added ([AddEnumLabel]) or renamed ([RenameEnumLabel]).
 */
sealed interface SyncDecision
