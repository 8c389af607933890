/*
 * Returns the property bundle from Feature's bundle delegate and ignores the holder instance.
 */
package unnamed

internal class LicenseServiceHolder(@Suppress("UNUSED_PARAMETER") marker: Any?) {
    companion object {
        @JvmStatic
        fun getService(holder: LicenseServiceHolder): PropertyBundle = Feature.getBundleDelegate().value as PropertyBundle
    }
}
