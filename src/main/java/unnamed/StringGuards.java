package unnamed;

import kotlin.text.StringsKt;

public final class StringGuards {
    /** Returns [name] when it is non-empty and [value] is null or blank, otherwise null. */
    public static final String valueIfNotBlank(String name, String value) {
        return name != null && name.length() != 0 && (value == null || StringsKt.isBlank(value)) ? name : null;
    }
}
