/*
 * Maps each LetterCase ordinal to a case number: lower gives 1, upper gives 2, and any other
 * constant stays 0.
 */
package unnamed;

// Ordinal lookup table for switches over LetterCase.
public final class CaseSwitchMap {
    public static final int[] $SwitchMap$unnamed$LetterCase;

    static {
        int[] mapping = new int[LetterCase.values().length];
        try {
            // If a constant is missing at run time, NoSuchFieldError is swallowed, its slot stays
            // 0 and class initialization still succeeds.
            mapping[LetterCase.lower.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LetterCase.upper.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$LetterCase = mapping;
    }
}
