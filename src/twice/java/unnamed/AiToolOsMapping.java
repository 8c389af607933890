/*
 * Two lookup tables built once at class load: AiTool ordinals to 1 to 4 in declaration order, and
 * OperatingSystem constants to WINDOWS 1, MACOS 2, LINUX 3.
 */
package unnamed;

/** Switch indexes for the {@link AiTool} and {@link OperatingSystem} constants. */
public final class AiToolOsMapping {
    public static final int[] $SwitchMap$unnamed$AiTool;
    public static final int[] $SwitchMap$unnamed$OperatingSystem;

    static {
        // Example: CODEX, ordinal 1, gets index 2; any unlisted slot stays 0.
        int[] indexes = new int[AiTool.values().length];
        try {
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
        // The array is sized by values().length, so any OperatingSystem constant not listed here
        // keeps index 0.
        int[] osIndexes = new int[OperatingSystem.values().length];
        // Each guarded store leaves the slot 0 if that constant is absent at run time.
        try {
            osIndexes[OperatingSystem.WINDOWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            osIndexes[OperatingSystem.MACOS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            osIndexes[OperatingSystem.LINUX.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$OperatingSystem = osIndexes;
    }
}
