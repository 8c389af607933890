/*
 * Adapts PreferenceStore2's string getter and setter to the StringStore get and put interface.
 */
package unnamed

object PreferenceStore : StringStore {

    override operator fun get(key: String): String? {
        return PreferenceStore2.getString(key)
    }

    override fun put(key: String, value: String?) {
        PreferenceStore2.setString(key, value)
    }
}
