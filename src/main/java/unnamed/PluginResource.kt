package unnamed

/** A loaded HTML plugin: its [entry] and its HTML, with the scripts and stylesheets it names inlined. */
data class PluginResource(val entry: PluginEntry, val content: String)
