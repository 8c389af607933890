/* Stand-in for the install4j update API (see stubs/install4j/README.md): how often updates are looked for. */
package com.install4j.api.update;

public enum UpdateSchedule {
    ON_EVERY_START,
    DAILY,
    WEEKLY,
    MONTHLY,
    NEVER
}
