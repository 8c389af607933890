/*
 * Checks the licensing rules under a fixed clock: the license builder turns a field map into a
 * LicenseInfo3, LicenseExpiryChecker judges that license against the clock and a build time, and
 * LicenseKeyParser refuses key texts whose signature is missing or does not verify.
 */
package unnamed

import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.Base64
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test

class LicenseChecksTest {

    /**
     * Reading the time as UTC makes the clock's epoch millis the same on every machine, whatever
     * its time zone.
     */
    private fun clockAt(time: LocalDateTime) = Clock2 { time.toInstant(ZoneOffset.UTC).toEpochMilli() }

    /**
     * The builder's own clock is set to noon on the issue date, so parsing sees the license as
     * just issued.
     */
    private fun payProLicense(sku: String, issueDate: String): LicenseInfo3 =
        PayProLicenseBuilder(clockAt(LocalDateTime.parse("${issueDate}T12:00:00"))).parseLicense(
            mapOf(
                "ISSUE DATE" to issueDate,
                "SKU" to sku,
                "ORDER_ID" to "1001",
                "CUSTOMER_EMAIL" to "someone@example.com",
                "SUBSCRIPTION_ID" to "S-1",
            ),
        )

    @Test
    fun `a subscription is valid until its last day and expired from the day after`() {
        val license = payProLicense("DSC", "2024-02-01")
        // The build comes before the issue date, so only the subscription's end decides these two
        // checks.
        val buildTime = LocalDateTime.parse("2024-01-15T00:00:00")

        // validUntil is the first day the subscription no longer covers: a second before that day
        // starts it is valid, a second into it it is not.
        assertEquals("2024-03-02", license.validUntil.toString())
        assertTrue(LicenseExpiryChecker(clockAt(LocalDateTime.parse("2024-03-01T23:59:59")), buildTime).isValid(license))
        assertFalse(LicenseExpiryChecker(clockAt(LocalDateTime.parse("2024-03-02T00:00:01")), buildTime).isValid(license))
    }

    @Test
    fun `a perpetual license keeps only the builds made before its coverage end`() {
        val license = payProLicense("DPC", "2024-01-10")
        // The clock stands years after issue, so validity can rest only on when the build was
        // made.
        val later = clockAt(LocalDateTime.parse("2026-06-01T00:00:00"))

        assertTrue(LicenseExpiryChecker(later, LocalDateTime.parse("2024-06-01T00:00:00")).isValid(license))
        // The same license is refused for a build made after its coverage ended, though the clock
        // is the same.
        assertFalse(LicenseExpiryChecker(later, LocalDateTime.parse("2025-02-01T00:00:00")).isValid(license))
    }

    @Test
    fun `a license key text is rejected unless its signature verifies`() {
        val parser = LicenseKeyParser(
            SignatureVerifier2("RSA/MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4uGNkieAmy-fXwixm-2xxgNXpS4JqywZ1N8cRFWmd-8hjqmnerbVgc0h5hvO-ralwiyOvyIXCr8bcMRieOBx5h3PtRPY3LSPugs3DF62Ytu-J3d3le9oWrw9vUqKZ0xF5EX7GSViv3TXeuSGWx7mBFISmqFRWqAPx-tA5OsKbdvHxcOi_xRvdOztj_JkeGSN4c8Hlk1msQ8g4OFswQ1K4cP378huTsGi825WnfhuwHpVvB02y4nYcXqFPLCHscVDwHy_bWDNnOBTvoVebwlfbKso2iPvbRuWyx0u979wBLZOovkzL7Tu-hkDAz9DMZSaicAWqECXp1xz6iz5ubO3EQIDAQAB"),
            PayProLicenseBuilder(clockAt(LocalDateTime.parse("2024-02-01T12:00:00"))),
            TwoCheckoutLicenseParser,
            ManualLicenseParser,
        )
        val body = "###\nISSUE DATE=2024-02-01\nSKU=DPC\nORDER_ID=1001\nCUSTOMER_EMAIL=someone@example.com\nSUBSCRIPTION_ID=S-1\n"
        // 256 well-formed bytes, encoded as a signature the verifier has to reject.
        val forged = Base64.getEncoder().encodeToString(ByteArray(256) { it.toByte() })

        // Without a SIGNATURE line the parser fails before any check of the signature itself.
        val unsigned = assertFailsWith<IllegalArgumentException> { parser.parse("${body}###") }
        assertEquals("the license key text carries no signature", unsigned.message)
        val tampered = assertFailsWith<IllegalArgumentException> { parser.parse("${body}SIGNATURE=$forged\n###") }
        assertEquals("invalid license signature", tampered.message)
    }
}
