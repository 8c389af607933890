/*
 * Purchase and renewal actions, each carrying a fixed short code string that getCode returns.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum PurchaseAction {
    BUY_PRO("pro"),
    BUY_ARCHITECT("architect"),
    UPGRADE_TO_ARCHITECT("upgradeToArchitect"),
    RENEW("renew");
    
    /**
     * Set once from the constructor; for example, RENEW holds "renew".
     */
    private final String code;
    private static final EnumEntries<PurchaseAction> entries = EnumEntriesKt.enumEntries(values());
    
    public final String getCode() {
        return this.code;
    }
    
    PurchaseAction(String code) {
        this.code = code;
    }
}
