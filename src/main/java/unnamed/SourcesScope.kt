package unnamed

/** What the data sources pane shows the sources for: a node, a source, or the dashboard's list as such. */
sealed interface SourcesScope

/** The sources listed for the dashboard itself, without a node or source to read them. */
data object ListedScope : SourcesScope
