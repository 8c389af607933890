package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The AI tools known by name.
 *
 * @property label the display name of the tool
 */
public enum AiTool {
    /**
     * The label is the display text; the declaration order fixes each constant's ordinal.
     */
    CLAUDE_CODE("Claude Code"),
    CODEX("Codex"),
    CURSOR("Cursor"),
    GITHUB_COPILOT("GitHub Copilot");

    private final String label;

    AiTool(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    /**
     * Built once from values(), so it lists the constants in declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
