/*
 * Builds a license from the fields of a manually generated key. The SKU chooses a license type,
 * and that type sets the default expiry, the perpetual flag and the category. The result is a
 * FloatingLicenseKey for the floating type and a RegularLicenseKey for every other type. ISSUE
 * DATE and EMAIL are required, and every manual key gets the same fixed gateway, order id and
 * subscription id.
 */
package unnamed

import java.time.LocalDate
import java.time.LocalDateTime

object ManualLicenseParser {

    fun parse(fields: Map<String, String>): LicenseInfo3 {
        val issueDate = parseIssueDate(fields)
        val createdAt = issueDate.atStartOfDay()
        val type = parseSku(fields)
        val email = MapFields.getRequired(fields, "EMAIL")
        // A missing SEAT means seat 1, and a non-numeric SEAT makes toInt throw
        // NumberFormatException.
        val seatNumber = fields["SEAT"]?.toInt() ?: 1
        // The id joins the email, the ISO issue date and the seat number, so two keys for the same
        // email and day differ only by seat.
        val id = "O-$email-$issueDate-$seatNumber"
        val validUntil = parseValidUntil(fields, createdAt, type)
        val isPerpetual = isPerpetual(type)
        val category = categoryOf(type)
        val licenseSource = LicenseOrigin.GENERATED_MANUALLY
        val paymentProvider = Gateway.MANUAL
        val orderId = "orderId-MANUAL"
        val subscriptionId = "subscriptionId-MANUAL"
        val license = LicenseEdition.ARCHITECT
        // A non-floating key records a seat number, while a floating key records a quantity
        // instead.
        if (type != LicenseType2.FLOATING_LICENSE) {
            return RegularLicenseKey(
                id,
                validUntil,
                false,
                isPerpetual,
                category,
                licenseSource,
                email,
                paymentProvider,
                orderId,
                subscriptionId,
                createdAt,
                license,
                seatNumber
            )
        } else {
            // QUANTITY wins over PRODUCT_QUANTITY, and a non-numeric value fails later in toInt.
            val quantity = fields["QUANTITY"] ?: fields["PRODUCT_QUANTITY"]
            ?: throw RuntimeException("QUANTITY field is required for floating licenses; fields=$fields")
            return FloatingLicenseKey(
                id,
                validUntil,
                false,
                isPerpetual,
                category,
                licenseSource,
                email,
                paymentProvider,
                orderId,
                subscriptionId,
                createdAt,
                license,
                quantity.toInt()
            )
        }
    }

    private fun parseValidUntil(
        fields: Map<String, String>,
        issueDate: LocalDateTime,
        type: LicenseType2
    ): LocalDate {
        // An explicit VALID_UNTIL overrides the type-based default and must be an ISO date that
        // LocalDate.parse accepts.
        fields["VALID_UNTIL"]?.let { return LocalDate.parse(it) }
                //from here on assume that "VALID_UNTIL" field was not passed to the license
        val period: LocalDateTime = when (type) {
            // The floating, perpetual and free educational types default to one year of validity.
            LicenseType2.FLOATING_LICENSE,
            LicenseType2.PRO_EDUCATIONAL_PERPETUAL,
            LicenseType2.PRO_PERSONAL_PERPETUAL,
            LicenseType2.PRO_COMMERCIAL_PERPETUAL,
            LicenseType2.FREE_EDUCATIONAL -> issueDate.plusYears(1)

            // The support and monthly types default to one month.
            LicenseType2.SILVER_SUPPORT,
            LicenseType2.PRO_EDUCATIONAL_MONTHLY,
            LicenseType2.PRO_PERSONAL_MONTHLY,
            LicenseType2.PRO_COMMERCIAL_MONTHLY -> issueDate.plusMonths(1)
        }
        // One extra day is added. A monthly key issued on the 10th therefore lasts until the 11th
        // of the next month. For a key issued on the 31st, plusMonths first clamps to the 30th of
        // a 30-day month, and the extra day then gives the 1st of the month after.
        return period.plusDays(1).toLocalDate()
    }

    private fun isPerpetual(type: LicenseType2): Boolean {
        return when (type) {
            // The floating and free educational types count as perpetual along with the three
            // *_PERPETUAL types.
            LicenseType2.FLOATING_LICENSE,
            LicenseType2.PRO_EDUCATIONAL_PERPETUAL,
            LicenseType2.PRO_PERSONAL_PERPETUAL,
            LicenseType2.PRO_COMMERCIAL_PERPETUAL,
            LicenseType2.FREE_EDUCATIONAL -> true

            LicenseType2.SILVER_SUPPORT,
            LicenseType2.PRO_EDUCATIONAL_MONTHLY,
            LicenseType2.PRO_PERSONAL_MONTHLY,
            LicenseType2.PRO_COMMERCIAL_MONTHLY -> false
        }
    }

    private fun parseIssueDate(fields: Map<String, String>): LocalDate {
        // The field key contains a space, and the value must be an ISO date.
        val issueDate = MapFields.getRequired(fields, "ISSUE DATE")
        return LocalDate.parse(issueDate)
    }

    private fun categoryOf(type: LicenseType2): LicenseCategory {
        return when (type) {
            // The floating and silver support types count as commercial.
            LicenseType2.FLOATING_LICENSE,
            LicenseType2.PRO_COMMERCIAL_PERPETUAL,
            LicenseType2.SILVER_SUPPORT,
            LicenseType2.PRO_COMMERCIAL_MONTHLY -> LicenseCategory.COMMERCIAL

            LicenseType2.PRO_EDUCATIONAL_PERPETUAL,
            LicenseType2.PRO_EDUCATIONAL_MONTHLY -> LicenseCategory.EDUCATIONAL

            LicenseType2.PRO_PERSONAL_PERPETUAL,
            LicenseType2.PRO_PERSONAL_MONTHLY -> LicenseCategory.PERSONAL

            LicenseType2.FREE_EDUCATIONAL -> LicenseCategory.FREE
        }
    }

    private fun parseSku(fields: Map<String, String>): LicenseType2 {
        // A missing SKU defaults to PRO_COMMERCIAL_PERPETUAL, and both "DPC" and "DCP" map to that
        // type as well. No SKU here produces a monthly or silver support type.
        val skuString = fields["SKU"] ?: return LicenseType2.PRO_COMMERCIAL_PERPETUAL
        return when (skuString) {
            "FLS" -> LicenseType2.FLOATING_LICENSE
            "DPP" -> LicenseType2.PRO_PERSONAL_PERPETUAL
            "DPC" -> LicenseType2.PRO_COMMERCIAL_PERPETUAL
            "DPE" -> LicenseType2.PRO_EDUCATIONAL_PERPETUAL
            "CLS" -> LicenseType2.FREE_EDUCATIONAL
            "DCP" -> LicenseType2.PRO_COMMERCIAL_PERPETUAL
            else -> {
                // An unknown SKU is rejected, and the whole field map goes into the message.
                throw RuntimeException("unknown SKU value [$skuString]; fields=$fields")
            }
        }
    }
}
