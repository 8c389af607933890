/*
 * Stand-in for the install4j update schedule registry (see stubs/install4j/README.md): the schedule is kept in
 * memory for the run. A check is due when a schedule other than NEVER is set and no check was made yet in this run,
 * or the last one is older than the schedule's period.
 */
package com.install4j.api.update;

import java.time.Duration;
import java.time.Instant;

public final class UpdateScheduleRegistry {
    private static UpdateSchedule schedule;
    private static Instant lastCheck;

    private UpdateScheduleRegistry() {
    }

    public static synchronized UpdateSchedule getUpdateSchedule() {
        return schedule;
    }

    public static synchronized void setUpdateSchedule(UpdateSchedule updateSchedule) {
        schedule = updateSchedule;
    }

    /** Whether a check is due now; when it is, the time of this check is kept for the next call. */
    public static synchronized boolean checkAndReset() {
        if (schedule == null || schedule == UpdateSchedule.NEVER) {
            return false;
        }
        Instant now = Instant.now();
        boolean due = lastCheck == null || switch (schedule) {
            case ON_EVERY_START -> false;
            case DAILY -> lastCheck.plus(Duration.ofDays(1)).isBefore(now);
            case WEEKLY -> lastCheck.plus(Duration.ofDays(7)).isBefore(now);
            case MONTHLY -> lastCheck.plus(Duration.ofDays(30)).isBefore(now);
            case NEVER -> false;
        };
        if (due) {
            lastCheck = now;
        }
        return due;
    }
}
