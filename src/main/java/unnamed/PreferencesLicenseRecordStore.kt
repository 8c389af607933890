package unnamed

import kotlin.text.substringAfter
import kotlin.text.substringBefore

/** Keeps the [ExpiryStatus] of one key in a preferences value, stored as `key:code`. */
internal class PreferencesLicenseRecordStore : ExpiryStatusStore {
    override fun findStatus(key: String): ExpiryStatus? {
        // Only one key is kept at a time; a lookup for any other key returns null.
        val stored = AppSettings2.renewalMilestone.getValue() ?: return null
        // The key is split at the first colon, so a key containing a colon never matches on
        // lookup.
        return if (stored.substringBefore(':') == key) EditionParser.fromCode(stored.substringAfter(':')) else null
    }

    override fun putStatus(
        key: String,
        status: ExpiryStatus,
    ) {
        // Saving overwrites whatever status was stored for any earlier key.
        AppSettings2.renewalMilestone.setValue("$key:${status.code()}")
    }
}
