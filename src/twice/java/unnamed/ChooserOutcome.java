package unnamed;

/** The outcome of a file chooser. */
public sealed interface ChooserOutcome permits Cancelled2, Chosen {
}
