package unnamed

/** An HTML plugin file of a data source, as [PluginHtmlLoader] lists them: its file name and the name shown for it. */
data class PluginEntry(val fileName: String, val displayName: String)
