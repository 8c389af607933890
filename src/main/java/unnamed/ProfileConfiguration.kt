/*
 * Configuration store for one named profile, kept in "<name>.properties" in the config directory.
 */
package unnamed

class ProfileConfiguration(name: String) : ConfigStore(ProviderSettingsRegistry::class.java, "$name Configuration", true) {


    init {
        setPath(AppPaths.configDirectory().resolve("$name.properties"))
    }
}
