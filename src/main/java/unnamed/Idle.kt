package unnamed

/**
 * Single shared instance of the idle completion; compare by identity.
 */
data object Idle : Completion
