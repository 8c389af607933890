package unnamed;

/** A timed value that can be applied at a given progress. */
public sealed interface NumericSample extends TimedValue permits InstantStep, InterpolatedGlide, PointGlide, DelayedGlide, FailingStep {
    /**
     * Applies the value at the given progress.
     */
    void applyProgress(double progress);
}
