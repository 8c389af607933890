@file:JvmName("OptionEnabler")

package unnamed

/**
 * Returns the same entry, so it can be used inline while enabling it.
 */
fun enabled(setting: OptionEntry): OptionEntry {
    setting.setEnabled(true)
    return setting
}
