/*
 * Maps AiTool ordinals to case numbers that follow declaration order, each index equal to ordinal
 * plus one, e.g. CURSOR ordinal 2 gives 3.
 */
package unnamed;

/** Switch indexes for the {@link AiTool} constants. */
public final class AiToolMapping2 {
    public static final int[] $SwitchMap$unnamed$AiTool;

    static {
        int[] indexes = new int[AiTool.values().length];
        try {
            // A constant missing at run time is skipped and keeps index 0.
            indexes[AiTool.CLAUDE_CODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indexes[AiTool.CODEX.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            indexes[AiTool.CURSOR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            indexes[AiTool.GITHUB_COPILOT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$AiTool = indexes;
    }
}
