/*
 * Turns a 2Checkout key/value license record into a RegularLicenseKey, with the issue date,
 * product kind, expiry and category each derived by a private helper. Only the LICENSE TYPE field
 * picks the kind, and it maps only to perpetual Pro kinds, so every result is perpetual with an
 * expiry of one year plus one day. Missing keys, bad dates or numbers, and unknown or absent types
 * all throw.
 */
package unnamed

import java.time.LocalDate
import java.time.LocalDateTime

object TwoCheckoutLicenseParser {

    /**
     * REFNO, EMAIL and LICENSE_REF are required, and a missing one throws IllegalStateException;
     * the id follows the SEAT count, so REFNO 77 with SEAT 3 gives 2CO-77-3.
     */
    fun parseLicense(data: Map<String, String>): LicenseInfo3 {
        val orderId = MapFields.getRequired(data, "REFNO")
        val issueDate = parseIssueDate(data).atStartOfDay()
        val productType = resolveProductKind(data)
        val customerEmail = MapFields.getRequired(data, "EMAIL")
        val seats = data["SEAT"]?.toInt() ?: 1
        val id = "2CO-$orderId-$seats"
        val expiry = computeExpiry(issueDate, productType)
        // Auto-renewal is left unknown (null) for this source, and perpetual is fixed to true.
        val autoRenew = null
        val perpetual = true
        val category = licenseCategory(productType)
        val origin = LicenseOrigin.PURCHASE
        val gateway = Gateway.TWO_CHECKOUT
        val licenseRef = MapFields.getRequired(data, "LICENSE_REF")
        val edition = LicenseEdition.ARCHITECT
        return RegularLicenseKey(
            id,
            expiry,
            autoRenew,
            perpetual,
            category,
            origin,
            customerEmail,
            gateway,
            orderId,
            licenseRef,
            issueDate,
            edition,
            seats
        )
    }

    private fun parseIssueDate(fields: Map<String, String>): LocalDate {
        return LocalDate.parse(MapFields.getRequired(fields, "ISSUE DATE"))
    }

    private fun resolveProductKind(fields: Map<String, String>): LicenseType2 {
        // This key has a space, unlike PayPro's LICENSE_TYPE; UPGRADE is treated as commercial
        // perpetual.
        val skuValue: String? = fields["LICENSE TYPE"]
        if (skuValue != null) {
            return when (skuValue) {
                "EDU" -> LicenseType2.PRO_EDUCATIONAL_PERPETUAL
                "PER" -> LicenseType2.PRO_PERSONAL_PERPETUAL
                "COM", "UPGRADE" -> LicenseType2.PRO_COMMERCIAL_PERPETUAL
                else -> throw RuntimeException("unknown LICENSE TYPE value [$skuValue]; fields=$fields")
            }
        }

        // No age-based fallback exists here: a record without LICENSE TYPE always fails.
        throw RuntimeException("the license doesn't have either a `LICENSE TYPE` field: fields=$fields")
    }

    /**
     * Only the three perpetual Pro kinds can come from resolveProductKind; the other branches keep
     * the when exhaustive.
     */
    private fun licenseCategory(productType: LicenseType2): LicenseCategory {
        return when (productType) {
            LicenseType2.PRO_PERSONAL_PERPETUAL,
            LicenseType2.PRO_PERSONAL_MONTHLY -> LicenseCategory.PERSONAL
            LicenseType2.PRO_EDUCATIONAL_PERPETUAL,
            LicenseType2.PRO_EDUCATIONAL_MONTHLY -> LicenseCategory.EDUCATIONAL
            LicenseType2.FREE_EDUCATIONAL -> LicenseCategory.FREE
            LicenseType2.PRO_COMMERCIAL_PERPETUAL,
            LicenseType2.FLOATING_LICENSE,
            LicenseType2.PRO_COMMERCIAL_MONTHLY,
            LicenseType2.SILVER_SUPPORT -> LicenseCategory.COMMERCIAL
        }
    }

    /**
     * For the kinds resolveProductKind yields, the expiry is issue midnight plus one year plus one
     * day; the monthly branch is unreachable from parseLicense.
     */
    private fun computeExpiry(issueDate: LocalDateTime, type: LicenseType2): LocalDate {
        val expiry = when (type) {
            LicenseType2.PRO_COMMERCIAL_MONTHLY,
            LicenseType2.PRO_PERSONAL_MONTHLY,
            LicenseType2.PRO_EDUCATIONAL_MONTHLY,
            LicenseType2.SILVER_SUPPORT -> issueDate.plusMonths(1)
            LicenseType2.PRO_PERSONAL_PERPETUAL,
            LicenseType2.PRO_COMMERCIAL_PERPETUAL,
            LicenseType2.PRO_EDUCATIONAL_PERPETUAL,
            LicenseType2.FLOATING_LICENSE,
            LicenseType2.FREE_EDUCATIONAL -> issueDate.plusYears(1)
        }
        return expiry.plusDays(1).toLocalDate() // the +1 day is not a bug
    }


}
