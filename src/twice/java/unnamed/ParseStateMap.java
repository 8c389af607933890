/*
 * Maps TAGDEF to 1, CONTENT to 2 and BEGIN to 3.
 */
package unnamed;

// Ordinal lookup table for switches over ParseState.
public final class ParseStateMap {
    public static final int[] $SwitchMap$unnamed$ParseState;

    static {
        // By ordinal the table is [3, 1, 2], because BEGIN is declared first.
        int[] mappings = new int[ParseState.values().length];
        try {
            mappings[ParseState.TAGDEF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[ParseState.CONTENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[ParseState.BEGIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ParseState = mappings;
    }
}
