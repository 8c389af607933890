package unnamed;

/** What listening for the encoder to answer actually found: a message follows either way. */
public sealed interface ProbeResult permits CompletedResult, NotEncodedResult, TimedOutResult {
    /**
     * Present on every outcome, so callers can always report something.
     */
    String message();
}
