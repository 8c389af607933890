package unnamed;

/** What a step may do: read the user interface, act on it, or answer a pending file chooser. */
public enum ChooserStep {
    READ,
    ACT,
    /**
     * Only this step may answer a pending file chooser.
     */
    ANSWER_CHOOSER;
}
