/*
 * Reads a string setting by key from PreferenceStore2; the result may be null.
 */
package unnamed

internal object SettingsGetReference : (String) -> String? {
    private fun readSetting(s: String): String? = PreferenceStore2.getString(s)
    override fun invoke(p1: String): String? = readSetting(p1)
}
