/*
 * A SourcesScope holding one tree node; SourceTreeClient accepts onNodeSelected only with this
 * kind.
 */
package unnamed

class NodeSource(val node: TreeNodeUnit) : SourcesScope
