/*
 * Configuration keys as enum constants; valueOf accepts only these exact lowercase and underscored
 * spellings.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConfigKey2 {
    database,
    _name,
    generic,
    aliases,
    types,
    java,
    value_type,
    type,
    precision,
    text,
    defo_length,
    defo_decimal,
    pattern,
    options,
    options_title,
    update_cast,
    regexp_matchers,
    virtual,
    preferred,
    default_for;

    /**
     * Built from values(), so it holds every constant in declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
