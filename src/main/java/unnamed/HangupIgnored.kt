package unnamed

/** A hangup that is ignored. */
data object HangupIgnored : HangupState
