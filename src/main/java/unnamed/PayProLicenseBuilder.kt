/*
 * Turns a PayPro Global key/value license record into a FloatingLicenseKey or a RegularLicenseKey.
 * parseLicense first derives the issue date and the product kind, then fills the other fields
 * through private helpers. The product kind drives the expiry, the perpetual flag and the
 * category. The injected clock is read only when a record names neither SKU nor LICENSE_TYPE.
 * Missing required keys, unparseable numbers or dates, and unknown codes all throw instead of
 * yielding a partial license.
 */
package unnamed

import java.time.LocalDate
import java.time.LocalDateTime

/**
 * timeSource is read only by the age fallback in resolveProductKind.
 */
class PayProLicenseBuilder(private val timeSource: Clock2) {

    companion object {
        /**
         * Fallback floating-license quantities, keyed by order number and used only when
         * PRODUCT_QUANTITY is absent.
         */
        private val DEFAULT_QUANTITIES = mapOf(
            "30416895" to 1,    // 1 seat
            "30513239" to 1,    // 1 seat
            "30644345" to 10,   // 10 seats
            "30653169" to 2     // 2 seats
        )
    }

    /**
     * @param fields a key/value-map of license data provided by PayPro Global
     */
    fun parseLicense(fields: Map<String, String>): LicenseInfo3 {
        // Midnight of ISSUE DATE, which must be ISO yyyy-MM-dd or LocalDate.parse throws;
        // resolveProductKind and computeExpiry both take this LocalDateTime.
        val issueDate = parseIssueDate(fields).atStartOfDay()
        // Resolved before any required key is read, so an unknown SKU throws ahead of a missing
        // ORDER_ID.
        val productKind: LicenseType2 = resolveProductKind(fields, issueDate)
        val orderNumber = MapFields.getRequired(fields, "ORDER_ID")
        // An absent SEAT means one seat, and a non-numeric one throws NumberFormatException; for
        // example, ORDER_ID 123 with no SEAT gives the id PPG-123-1.
        val seats: Int = fields["SEAT"]?.toInt() ?: 1
        val id = "PPG-$orderNumber-$seats"
        val expiry: LocalDate = computeExpiry(issueDate, productKind)
        val isAutoRenew: Boolean = isAutoRenew(fields)
        val isPerpetual: Boolean = isPerpetual(productKind)
        val licenseCategory = licenseCategory(productKind)
        val licenseOrigin = LicenseOrigin.PURCHASE
        val customerEmail: String = MapFields.getRequired(fields, "CUSTOMER_EMAIL")
        val gateway = Gateway.PAY_PRO_GLOBAL
        val licenseRef = MapFields.getRequired(fields, "SUBSCRIPTION_ID")
        val edition: LicenseEdition = LicenseEdition.ARCHITECT
        // Only a floating license carries a quantity instead of seats, but seats still feeds its
        // id.
        return if (productKind == LicenseType2.FLOATING_LICENSE) {
            // PRODUCT_QUANTITY wins, then the per-order default, and otherwise parsing fails; a
            // non-numeric PRODUCT_QUANTITY throws instead of falling back.
            val productQuantity = fields["PRODUCT_QUANTITY"]?.toInt()
                ?: DEFAULT_QUANTITIES[orderNumber]
                ?: throw RuntimeException("missing PRODUCT_QUANTITY field for floating license and no default found for orderId=$orderNumber; fields=$fields")

            FloatingLicenseKey(
                id,
                expiry,
                isAutoRenew,
                isPerpetual,
                licenseCategory,
                licenseOrigin,
                customerEmail,
                gateway,
                orderNumber,
                licenseRef,
                issueDate,
                edition,
                productQuantity
            )
        } else RegularLicenseKey(
            id,
            expiry,
            isAutoRenew,
            isPerpetual,
            licenseCategory,
            licenseOrigin,
            customerEmail,
            gateway,
            orderNumber,
            licenseRef,
            issueDate,
            edition,
            seats
        )
    }

    /**
     * SKU takes precedence over LICENSE_TYPE even when both are present; LICENSE_TYPE knows only
     * the three perpetual Pro kinds.
     */
    private fun resolveProductKind(fields: Map<String, String>, issueDate: LocalDateTime): LicenseType2 {
        val skuValue: String? = fields["SKU"]
        if (skuValue != null) {
            return when (skuValue) {
                "DPE", "EDU" -> LicenseType2.PRO_EDUCATIONAL_PERPETUAL
                "DSE" -> LicenseType2.PRO_EDUCATIONAL_MONTHLY
                "DPP", "PER" -> LicenseType2.PRO_PERSONAL_PERPETUAL
                "DSP" -> LicenseType2.PRO_PERSONAL_MONTHLY
                "DPC", "COM" -> LicenseType2.PRO_COMMERCIAL_PERPETUAL
                "DSC" -> LicenseType2.PRO_COMMERCIAL_MONTHLY
                "FLS" -> LicenseType2.FLOATING_LICENSE
                "SUS" -> LicenseType2.SILVER_SUPPORT
                else -> throw RuntimeException("unknown SKU value [$skuValue]; fields=$fields")
            }
        }

        val licenseTypeValue: String? = fields["LICENSE_TYPE"]
        if (licenseTypeValue != null) {
            return when (licenseTypeValue) {
                "EDU" -> LicenseType2.PRO_EDUCATIONAL_PERPETUAL
                "PER" -> LicenseType2.PRO_PERSONAL_PERPETUAL
                "COM" -> LicenseType2.PRO_COMMERCIAL_PERPETUAL
                else -> throw RuntimeException("unknown LICENSE_TYPE value [$licenseTypeValue]; fields=$fields")
            }
        }

        // With neither field, the record's age decides: an issue midnight strictly earlier than
        // one year before the clock's current time throws, while one exactly a year old or newer
        // is taken as commercial perpetual.
        return if (issueDate.isBefore(timeSource.now().toUtc().minusYears(1))) {
            // very old license
            throw RuntimeException("the license doesn't have either an SKU or an LICENSE_TYPE field: fields=$fields")
        } else {
            // a license issued within the last year without SKU or LICENSE_TYPE counts as commercial perpetual
            LicenseType2.PRO_COMMERCIAL_PERPETUAL
        }

    }

    private fun parseIssueDate(fields: Map<String, String>): LocalDate {
        return LocalDate.parse(MapFields.getRequired(fields, "ISSUE DATE"))
    }

    /**
     * Perpetual and floating kinds run one year, and monthly kinds and Silver Support run one
     * month, plus one extra day; for example, issued on day D, a perpetual license expires on D
     * plus one year plus one day.
     */
    private fun computeExpiry(issueDate: LocalDateTime, type: LicenseType2): LocalDate {
        val expiry = when (type) {
            LicenseType2.PRO_PERSONAL_PERPETUAL, LicenseType2.PRO_COMMERCIAL_PERPETUAL, LicenseType2.PRO_EDUCATIONAL_PERPETUAL, LicenseType2.FLOATING_LICENSE, LicenseType2.FREE_EDUCATIONAL -> issueDate.plusYears(1)
            LicenseType2.SILVER_SUPPORT, LicenseType2.PRO_COMMERCIAL_MONTHLY, LicenseType2.PRO_PERSONAL_MONTHLY, LicenseType2.PRO_EDUCATIONAL_MONTHLY -> issueDate.plusMonths(1)
        }
        return expiry.plusDays(1).toLocalDate() // the +1 day is not a bug
    }


    /**
     * Renewal is automatic when SUBSCRIPTION_RENEWAL_TYPE is missing or exactly Auto
     * (case-sensitive); any other value turns it off.
     */
    private fun isAutoRenew(fields: Map<String, String>): Boolean {
        val value: String? = fields["SUBSCRIPTION_RENEWAL_TYPE"]
        if (value == null) return true
        else if (value == "Auto") return true

        return false
    }

    /**
     * Floating licenses count as perpetual; this when has no else, so every LicenseType2 value
     * must be listed here, in licenseCategory and in computeExpiry.
     */
    private fun isPerpetual(productType: LicenseType2): Boolean {
        return when (productType) {
            LicenseType2.FLOATING_LICENSE,
            LicenseType2.PRO_COMMERCIAL_PERPETUAL,
            LicenseType2.FREE_EDUCATIONAL,
            LicenseType2.PRO_EDUCATIONAL_PERPETUAL,
            LicenseType2.PRO_PERSONAL_PERPETUAL -> true
            LicenseType2.PRO_COMMERCIAL_MONTHLY,
            LicenseType2.PRO_EDUCATIONAL_MONTHLY,
            LicenseType2.PRO_PERSONAL_MONTHLY,
            LicenseType2.SILVER_SUPPORT -> false
        }
    }

    /**
     * Floating licenses and Silver Support fall under the commercial category along with the
     * commercial Pro kinds.
     */
    private fun licenseCategory(productType: LicenseType2): LicenseCategory {
        return when (productType) {
            LicenseType2.FLOATING_LICENSE -> LicenseCategory.COMMERCIAL
            LicenseType2.SILVER_SUPPORT -> LicenseCategory.COMMERCIAL
            LicenseType2.PRO_PERSONAL_PERPETUAL,
            LicenseType2.PRO_PERSONAL_MONTHLY -> LicenseCategory.PERSONAL
            LicenseType2.PRO_EDUCATIONAL_PERPETUAL,
            LicenseType2.PRO_EDUCATIONAL_MONTHLY -> LicenseCategory.EDUCATIONAL
            LicenseType2.FREE_EDUCATIONAL -> LicenseCategory.FREE
            LicenseType2.PRO_COMMERCIAL_PERPETUAL,
            LicenseType2.PRO_COMMERCIAL_MONTHLY -> LicenseCategory.COMMERCIAL
        }
    }

}
