/*
 * Expiry warning statuses, each carrying a fixed short code: "D14", "D7" and "D1".
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExpiryWarning implements ExpiryStatus {
    DAYS_14("D14"),
    DAYS_7("D7"),
    LAST_DAY("D1");
    
    private final String code;
    /**
     * Kotlin EnumEntries view over values(), built once when the class loads and returned by
     * getEntries.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    
    ExpiryWarning(String code) {
        this.code = code;
    }
    
    public static EnumEntries getEntries() {
        return entries;
    }
    
    public String code() {
        return this.code;
    }
}
