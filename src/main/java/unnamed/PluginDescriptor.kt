/*
 * Names a plugin by its file name and display title.
 */
package unnamed

data class PluginDescriptor(
    val fileName: String,
    val title: String
)
