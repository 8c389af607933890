package unnamed;

/**
 * The hangup state as the detector reports it.
 */
public sealed interface HangupState permits HangupIgnored, HangupNotIgnored, NoHangup {
}
