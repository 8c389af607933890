package unnamed

/** HTML content for Plugins dashboard tool */
data class Plugin(
    val descriptor: PluginDescriptor,
    val htmlContent: String
)
