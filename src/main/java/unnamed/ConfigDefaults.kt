/*
 * Exposes DefaultsSource.defaultNames, read afresh on every access.
 */
package unnamed

class ConfigDefaults private constructor() {

    val defaultNames: Set<String>
        get() = DefaultsSource.defaultNames
}
