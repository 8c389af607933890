/*
 * Maps TaskResult ordinals: FINISHED gives 1, REFUSED 2 and TIMED_OUT 3, and any other constant
 * stays 0.
 */
package unnamed;

// Ordinal lookup table for switches over TaskResult.
public final class ProbeSwitchMap {
    public static final int[] $SwitchMap$unnamed$TaskResult;

    static {
        int[] mapping = new int[TaskResult.values().length];
        try {
            // A constant missing at run time leaves its slot at 0 instead of failing class
            // initialization.
            mapping[TaskResult.FINISHED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TaskResult.REFUSED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TaskResult.TIMED_OUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$TaskResult = mapping;
    }
}
