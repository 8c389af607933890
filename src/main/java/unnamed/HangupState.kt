package unnamed

/**
 * The hangup state as the detector reports it.
 */
sealed interface HangupState
