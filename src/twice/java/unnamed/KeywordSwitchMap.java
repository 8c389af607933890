/*
 * Numbers five TagKeyword constants for a switch; the other five keep 0.
 */
package unnamed;

// Ordinal lookup table for switches over TagKeyword.
public final class KeywordSwitchMap {
    public static final int[] $SwitchMap$unnamed$TagKeyword;

    static {
        // By ordinal the table is [1, 3, 2, 4, 5, 0, 0, 0, 0, 0]: field, declared third, gets 2,
        // and validator gets 3.
        int[] mappings = new int[TagKeyword.values().length];
        try {
            mappings[TagKeyword.iterator.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[TagKeyword.field.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[TagKeyword.validator.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[TagKeyword.filter.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[TagKeyword.parameter.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$TagKeyword = mappings;
    }
}
