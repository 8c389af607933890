/*
 * Two views, Logs and ToolCalls; ToolViewSwitchMap numbers them 1 and 2.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ToolView {
    Logs,
    ToolCalls;

    private static final EnumEntries<ToolView> entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
