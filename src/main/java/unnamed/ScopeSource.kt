/*
 * A SourcesScope holding one DataSource rather than a tree node.
 */
package unnamed

class ScopeSource(val scope: DataSource) : SourcesScope
