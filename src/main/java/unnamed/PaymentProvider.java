/*
 * Payment providers: two payment processors, plus a case for licenses that were generated
 * manually.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PaymentProvider {
    PAYPRO_GLOBAL,
    TWO_CHECKOUT,
    GENERATED_MANUALLY;

    private static final EnumEntries<PaymentProvider> entries = EnumEntriesKt.enumEntries(PaymentProvider.values());
}
