/*
 * Writes a string setting under a key in PreferenceStore2; the value may be null.
 */
package unnamed

internal object SettingsPutReference : (String, String?) -> Unit {
    private fun writeSetting(s: String, s1: String?) = PreferenceStore2.setString(s, s1)
    override fun invoke(p1: String, p2: String?) = writeSetting(p1, p2)
}
