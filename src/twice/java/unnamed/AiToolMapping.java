/*
 * Maps AiTool ordinals to case numbers in the order CLAUDE_CODE 1, CURSOR 2, GITHUB_COPILOT 3,
 * CODEX 4, which is not declaration order: CODEX has ordinal 1 but gets 4.
 */
package unnamed;

/** Switch indexes for the {@link AiTool} constants. */
public final class AiToolMapping {
    public static final int[] $SwitchMap$unnamed$AiTool;

    static {
        int[] indexes = new int[AiTool.values().length];
        try {
            // A missing constant raises NoSuchFieldError, which is caught, so its slot stays 0.
            indexes[AiTool.CLAUDE_CODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indexes[AiTool.CURSOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            indexes[AiTool.GITHUB_COPILOT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            indexes[AiTool.CODEX.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$AiTool = indexes;
    }
}
