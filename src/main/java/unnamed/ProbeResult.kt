package unnamed

/** What listening for the encoder to answer actually found: a message follows either way. */
sealed interface ProbeResult {
    /**
     * Present on every outcome, so callers can always report something.
     */
    val message: String
}
