package unnamed;

/**
 * A value with a label and a time.
 */
public sealed interface TimedValue permits TimedStep, NumericSample {
    /**
     * The label shown for this value.
     */
    String getLabel();

    long getTimeMillis();
}
