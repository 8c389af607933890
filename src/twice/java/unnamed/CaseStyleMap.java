/*
 * Maps each CaseStyle ordinal to a switch case number (lower 1, upper 2, lowerc 3, mixed 4),
 * filled once when the class loads.
 */
package unnamed;

// Ordinal lookup table used by switch statements over CaseStyle.
public final class CaseStyleMap {
    public static final int[] $SwitchMap$unnamed$CaseStyle;

    static {
        int[] mapping = new int[CaseStyle.values().length];
        // A constant missing at run time raises NoSuchFieldError, which is skipped so its slot
        // stays 0.
        try {
            mapping[CaseStyle.lower.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CaseStyle.upper.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CaseStyle.lowerc.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CaseStyle.mixed.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$CaseStyle = mapping;
    }
}
