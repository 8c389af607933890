/*
 * Four refresh actions: refilter now, show now, schedule a delayed refresh, or cancel a pending
 * one; with a companion object and entries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RefreshAction {
    REFILTER_NOW,
    SHOW_NOW,
    SCHEDULE_DELAYED,
    CANCEL_PENDING;

   public static final RefreshActionCompanion Companion = new RefreshActionCompanion(null);

   private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());

}
