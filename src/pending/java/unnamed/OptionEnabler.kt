/*
 * Marks a persistent value enabled and returns it for chaining.
 */
@file:JvmName("OptionEnabler")

package unnamed

fun enabled(setting: PersistentValue): PersistentValue {
    setting.isEnabled = true
    return setting
}
