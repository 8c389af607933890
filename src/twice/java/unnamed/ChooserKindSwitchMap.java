/*
 * Fills an array indexed by ChooserKind ordinal once, at class load: OPEN maps to 1, OPEN_MULTIPLE
 * to 2, DIRECTORY to 3 and SAVE to 4, and any other constant to 0.
 */
package unnamed;

import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserKind;

public final class ChooserKindSwitchMap {
    // Maps ChooserKind ordinals to switch case labels.
    public static final int[] $SwitchMap$com$alravia$dbschema$ai$mcp$puppet$screen$window$ChooserKind;

    static {
        int[] mapping = new int[ChooserKind.values().length];
        // Each assignment has its own try block, so a constant missing at run time leaves its slot
        // 0 without skipping the rest.
        try {
            mapping[ChooserKind.OPEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChooserKind.OPEN_MULTIPLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChooserKind.DIRECTORY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChooserKind.SAVE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$alravia$dbschema$ai$mcp$puppet$screen$window$ChooserKind = mapping;
    }
}
