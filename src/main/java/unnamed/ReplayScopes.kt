/*
 * Adds a disabled "replay" folder to configStore and returns its "scope" string leaf.
 */
package unnamed

fun createReplayScope(configStore: ConfigStore): StringSetting =
    configStore.addFolder("replay").disable().addStringLeaf("scope")
