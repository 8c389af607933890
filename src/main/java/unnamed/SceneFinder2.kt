/*
 * Searches a window's scene for nodes matching a Query and turns each hit into a FoundNode. find
 * picks a root and has the SceneSearcher walk it into a tree of SceneMatch entries. A
 * ResultCollector then walks that tree depth-first, testing each entry with matchesNode and either
 * counting it as hidden or converting it with toFoundNode. The resolver returned with the search
 * is shared by every conversion to work out parent paths. Style class, tooltip, prompt text and
 * editability are read from the match key only when the query asks for them.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.FoundNode
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.NodeProperty
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.SceneNode
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.ComboBoxBase
import javafx.scene.control.Control
import javafx.scene.control.Spinner
import javafx.scene.control.Tab
import javafx.scene.control.TableColumnBase
import javafx.scene.control.TextInputControl
import javafx.stage.Window

class SceneFinder2(private val searcher: SceneSearcher) {

    companion object {

    }

    fun find(window: Window, query: Query): SearchResult {
        // An explicit query root wins over the scene root; with neither, the search ends at once
        // with no nodes and a hidden count of zero.
        val root = query.root ?: window.scene?.root
        ?: return SearchResult(emptyList(), 0)
        // Depth is unbounded, and bounds are requested from the walk only when the query lists
        // NodeProperty.BOUNDS.
        val options = WalkOptions(
            Int.MAX_VALUE,
            false,
            query.properties.contains(NodeProperty.BOUNDS)
        )
        val found = searcher.search(root, window, options)
        // The collector is given the resolver carried by the search result, so every parent path
        // comes from the same resolver that the walk used.
        val collector = ResultCollector(query, found.target)
        collector.collect(found.items)
        return SearchResult(collector.results, collector.hiddenCount)
    }

    /**
     * All filters must pass, and a null filter is skipped. The style class is read from the match
     * key rather than the SceneNode, so a Tab or table column key is still checked. The id test is
     * a partial match, so the pattern "save" accepts the id "btnSaveAll" only if the case agrees,
     * and a node with no id fails whenever an id pattern is set.
     */
    private fun matchesNode(match: SceneMatch, query: Query): Boolean {
        val item = match.sceneNode
        if (query.role != null && item.role != query.role) return false
        if (query.styleClass != null && query.styleClass !in getStyleClasses(match.key)) return false
        if (query.id != null) {
            val id = item.id
            if (id == null || !query.id.containsMatchIn(id)) return false
        }
        return matchesText(item, query)
    }

    /**
     * A regex takes priority and the plain text is then ignored. Either form passes if it hits the
     * node's text or its value. Plain text is a case-insensitive substring test, so "save" matches
     * "Save As". With neither set, every node passes.
     */
    private fun matchesText(item: SceneNode, query: Query): Boolean {
        val regex = query.regex
        if (regex != null) {
            return (item.text?.let { regex.containsMatchIn(it) } == true) ||
                    (item.value?.let { regex.containsMatchIn(it) } == true)
        }
        val text = query.text
        if (text != null) {
            return item.text?.contains(text, ignoreCase = true) == true ||
                    item.value?.contains(text, ignoreCase = true) == true
        }
        return true
    }

    /**
     * allMatches is the list the collector is iterating, meaning the entries at the same level as
     * this match.
     */
    private fun toFoundNode(
        match: SceneMatch,
        allMatches: List<SceneMatch>,
        query: Query,
        idResolver: MenuPathResolver
    ): FoundNode {
        val item = match.sceneNode
        val key = match.key
        val props = query.properties
        return FoundNode(
            path = item.path,
            id = item.id,
            role = item.role,
            text = item.text,
            value = item.value,
            enabled = item.enabled,
            visible = item.visible,
            focused = item.focused,
            selected = item.selected,
            itemCount = item.itemCount,
            items = item.items,
            cell = item.cell,
            bounds = item.bounds,
            styleClass = if (NodeProperty.STYLE_CLASS in props) getStyleClasses(key) else null,
            tooltip = if (NodeProperty.TOOLTIP in props) getTooltipText(key) else null,
            promptText = if (NodeProperty.PROMPT_TEXT in props) getPromptText2(key) else null,
            editable = if (NodeProperty.EDITABLE in props) getEditable(key) else null,
            parentPath = findAncestorValue(match, idResolver),
            siblingTexts = allMatches
                .filter { it !== match }
                .mapNotNull { it.sceneNode.text }
                .take(10)
        )
    }

    // Walks up from the node's parent and returns the first path the resolver yields.
    private fun findAncestorValue(match: SceneMatch, idResolver: MenuPathResolver): String? {
        // The node itself is never passed to the resolver. The walk stops at the first ancestor
        // that resolves, or at the top of the tree, where it yields null.
        val fxNode = match.node ?: return null
        return generateSequence(fxNode.parent) { parentOf(it) }
            .mapNotNull { idResolver.pathOf(it) }
            .firstOrNull()
    }

    /**
     * Tab and TableColumnBase are not Node subclasses, so they need their own branches. toList
     * hands back a copy rather than the live list.
     */
    private fun getStyleClasses(node: Any?): List<String> =
        when (node) {
            is Node -> node.styleClass.toList()
            is Tab -> node.styleClass.toList()
            is TableColumnBase<*, *> -> node.styleClass.toList()
            else -> emptyList()
        }

    private fun getTooltipText(node: Any?): String? =
        when (node) {
            is Control -> node.tooltip?.text
            is Tab -> node.tooltip?.text
            else -> null
        }

    private fun getPromptText2(node: Any?): String? =
        when (node) {
            is TextInputControl -> node.promptText
            is ComboBoxBase<*> -> node.promptText
            is Spinner<*> -> node.promptTextProperty().value
            else -> null
        }

    /**
     * null means the key's type has no editable flag, which keeps it distinct from a control that
     * is read-only.
     */
    private fun getEditable(node: Any?): Boolean? =
        when (node) {
            is TextInputControl -> node.isEditable
            is ComboBoxBase<*> -> node.isEditable
            is Spinner<*> -> node.isEditable
            else -> null
        }

    private fun parentOf(node: Node): Parent? {
        return node.parent
    }

    // Walks the match tree, keeping matching nodes and counting the hidden ones left out.
    private inner class ResultCollector(
        private val query: Query,
        private val idResolver: MenuPathResolver,
    ) {
        val results = mutableListOf<FoundNode>()
        var hiddenCount: Int = 0
            private set

        /**
         * Pre-order, so a parent's result comes before its descendants' results. Children are
         * visited even when their parent fails the filters or is hidden, so matches inside a
         * non-matching container are still found. Only entries that match but are invisible raise
         * hiddenCount, and only while visibleOnly is set.
         */
        fun collect(list: List<SceneMatch>) {
            for (match in list) {
                if (matchesNode(match, query)) {
                    if (query.visibleOnly && !match.sceneNode.visible) {
                        hiddenCount++
                    } else {
                        results.add(toFoundNode(match, list, query, idResolver))
                    }
                }
                collect(match.children)
            }
        }
    }

}
