/*
 * Renewal purchase choice that pairs an expiry status with an optional license key id.
 */
package unnamed

data class KeyRenewalMilestone(val milestone: ExpiryStatus, val licenseKeyId: String?) : PurchaseChoice {
    override fun toString(): String = "Renewal(milestone=$milestone, licenseKeyId=$licenseKeyId)"
}
