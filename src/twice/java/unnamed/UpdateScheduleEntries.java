package unnamed;

import com.install4j.api.update.UpdateSchedule;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Holds an EnumEntries list of install4j's UpdateSchedule values in declaration order.
 */
public final class UpdateScheduleEntries {
    public static final EnumEntries<UpdateSchedule> entries = EnumEntriesKt.enumEntries(UpdateSchedule.values());
}
