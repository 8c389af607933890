package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit

/**
 * The access rules between the nodes of a dashboard and its data sources.
 *
 * A node may read a source without a parent source, or one whose parent source
 * is bound by a pane above the node.
 */
object SourceTree {

    /** The panes above the node, nearest first. */
    fun sourceAncestors(node: TreeNodeUnit): Sequence<PaneNode> =
        generateSequence(node.parent) { parentOf(it) }
            .filterIsInstance<PaneNode>()

    /** Whether the node may read the source. */
    fun isReadable(node: TreeNodeUnit, source: DataSource): Boolean =
        findBlockingSource(node, source) == null

    /**
     * The parent source of [source] when no pane above the node binds it;
     * `null` when the source has no parent or a pane above binds it.
     */
    fun findBlockingSource(node: TreeNodeUnit, source: DataSource): DataSource? {
        val parent = source.parentSource ?: return null
        // Panes are matched by identity, so an equal but distinct source does not unblock.
        if (sourceAncestors(node).none { it.binding === parent }) return parent
        return null
    }

    /**
     * Throws when the source is not in the node's dashboard or when the node
     * may not read it.
     */
    fun checkSourceAccess(node: TreeNodeUnit, source: DataSource) {
        // Used only to phrase the messages below.
        val sort = node.symbolicName.lowercase()
        // Identity on the dashboard and membership in its list are both checked; a source still
        // linked to the dashboard but removed from its list fails.
        require(source.dashboard === node.dashboard && source in node.dashboard.getAllDataSources()) {
            "source '${source.displayName}' is not in the tree of dashboard '${node.dashboard.name}', " +
                    "which holds $sort '${node.name}'"
        }
        val parent = findBlockingSource(node, source)
        require(parent == null) {
            "$sort '${node.name}' of dashboard '${node.dashboard.name}' cannot read source '${source.displayName}': " +
                    "no pane or table around the $sort reads its parent '${parent?.displayName}'"
        }
    }

    /**
     * The nodes under the pane whose source has a parent source that is not
     * among the sources of the panes above and [parentSource], but that the
     * node may still read.
     */
    fun collectSources(node: PaneNode, parentSource: DataSource?): List<TreeNodeUnit> {
        val out = mutableListOf<TreeNodeUnit>()
        // parentSource is appended even when null; a null entry never matches below, because the
        // parent checked there is never null.
        collectInto(node, sourceAncestors(node).map { sourceOf(it) }.toList() + parentSource, out)
        return out
    }

    private fun collectInto(node: PaneNode, ancestors: List<DataSource?>, out: MutableList<TreeNodeUnit>) {
        for (child in node.chartKind) {
            val parent = child.binding?.parentSource
            val accessible = when {
                // A child with no parent source, or none bound, is never collected.
                parent == null -> false
                // A parent source already bound above or given as parentSource means the child is
                // not collected.
                ancestors.any { it === parent } -> false
                else -> isReadable(child, checkNotNull(child.binding) {
                    "node '${child.name}' has a source, as its parent source shows"
                })
            }
            if (accessible) out.add(child)
            if (child is PaneNode) {
                // A collected child adds null, so its own source does not hide its descendants;
                // otherwise its source counts as bound for the subtree.
                collectInto(child, ancestors + if (accessible) null else child.binding, out)
            }
        }
    }

    /** The nodes bound to the source or to any source below it. */
    fun nodesUsing(dashboard: Dashboard, source: DataSource): List<TreeNodeUnit> {
        val branch = collectSubtree(source)
        // Nodes are matched by identity against the source and every source below it.
        return dashboard.allFilters.filter { node -> branch.any { node.binding === it } }
    }

    /** The sources of the dashboard that the node may read. */
    fun sourcesUsableBy(dashboard: Dashboard, node: TreeNodeUnit): List<DataSource> =
        dashboard.getAllDataSources().filter { isReadable(node, it) }

    /**
     * Adds a new source under [parent], or at the top of the dashboard without
     * one. Throws when the parent belongs to another dashboard or the id cannot
     * be used.
     */
    fun addSource(dashboard: Dashboard, parent: DataSource?, displayName: String, kind: String): DataSource {
        require(parent == null || parent.dashboard === dashboard) {
            "the parent source '${parent?.displayName}' belongs to another dashboard than '${dashboard.name}'"
        }
        // The null exclusion means every existing holder of the id counts, so any clash fails.
        checkId(dashboard, null, displayName)?.let {
            require(false) { "'$displayName' cannot be the id of a new source of dashboard '${dashboard.name}': $it" }
        }

        val source = DataSource(dashboard, parent, displayName, kind)
        (parent?.childFolder ?: dashboard.valueField).add(source)
        return source
    }

    /** Why the id cannot be used, or `null` when it can. [excluding] is not counted as a holder of the id. */
    fun checkId(dashboard: Dashboard, excluding: DataSource?, id: String): NameStatus? = when {
        id.isEmpty() || id.any { !Dashboard.isNameChar(it) } -> NameStatus.NOT_A_NAME
        dashboard.isNameTaken(id, excluding) -> NameStatus.TAKEN
        else -> null
    }

    /**
     * Gives a new id to a source and rewrites the references to the old id in
     * the texts of the sources and of the nodes.
     */
    fun renameSource(source: DataSource, newId: String) {
        // The source itself is excluded, so keeping its own id is allowed.
        checkId(source.dashboard, source, newId)?.let {
            require(false) { "'$newId' cannot be the id of source '${source.displayName}': $it" }
        }

        val oldId = source.displayName
        source.displayName = newId
        // The id is set before this return, so an unchanged id still writes back, but no texts are
        // rewritten.
        if (oldId == newId) return

        for (buildSource in source.dashboard.getAllDataSources()) {
            // Every source's kind text is rewritten, the renamed one included.
            buildSource.kind = renamePlaceholders(buildSource.kind, oldId, newId)
        }
        for (filter in source.dashboard.allFilters) {
            // Titles and texts are rewritten by plain text match, not by the parameter scan used
            // for source texts.
            filter.title = filter.title?.replacePlaceholders(oldId, newId)
            if (filter is TextNode2) filter.setStackField(filter.getChartKind()?.replacePlaceholders(oldId, newId))
        }
    }

    /**
     * Writes a new text and row limit into the source. Throws when the source
     * is not in its dashboard, the limit is below 1, or the text is not plain SQL.
     */
    fun updateSource(source: DataSource, kind: String?, rowLimit: Int?) {
        require(source.dashboard.getAllDataSources().contains(source)) {
            "source '${source.displayName}' is not in the tree of dashboard '${source.dashboard.name}'"
        }
        require(rowLimit == null || rowLimit >= 1) {
            "source '${source.displayName}' of dashboard '${source.dashboard.name}' cannot take a row limit of $rowLimit: " +
                    "the limit is at least 1"
        }
        // Only the text of a SQL source may be written; the row limit alone may be set on any
        // kind.
        require(kind == null || source.sourceType == SourceKind.SQL) {
            "source '${source.displayName}' of dashboard '${source.dashboard.name}' is of the kind ${source.sourceType.label}, " +
                    "whose text is not plain SQL and cannot be written"
        }
        val kindOfText = kind?.let { DirectiveParser.parseDirective(it) }
        // The new text must not turn the source into another kind through a leading directive.
        require(kindOfText == null || kindOfText == SourceKind.SQL) {
            "source '${source.displayName}' of dashboard '${source.dashboard.name}' holds plain SQL, " +
                    "and a text that starts with a directive of the kind ${kindOfText?.label} cannot be written into it"
        }
        if (kind != null) source.kind = kind
        // The row limit is stored in position; both values are written only after every check
        // passes.
        if (rowLimit != null) source.position = rowLimit
    }

    /**
     * Rewrites the named-brace parameters that start with `{{oldId.` to start
     * with `{{newId.`; case is not read.
     */
    fun renamePlaceholders(text: String, oldId: String, newId: String): String {
        val refs = "{{$oldId."
        return buildString {
            var copied = 0
            for (p in ParameterScanner.findParameters(text)) {
                if (p.parameter.kind != ParamStyle.NAMED_BRACES) continue
                // Only parameters whose text starts with "{{oldId." match; "{{oldIdX." and other
                // styles are kept.
                if (!text.startsWith(refs, p.start, ignoreCase = true)) continue
                append(text, copied, p.start).append("{{").append(newId).append('.')
                // Everything from the start of the parameter up to the end of "{{oldId." is
                // replaced; the rest of the parameter is copied later.
                copied = p.start + refs.length
            }
            append(text, copied, text.length)
        }
    }

    /** Replaces every `{{oldId.` with `{{newId.`. Case is not read. */
    fun String.replacePlaceholders(oldId: String, newId: String): String {
        val pattern = Regex(Regex.escape("{{$oldId."), RegexOption.IGNORE_CASE)
        return replace(pattern) { _ -> "{{$newId." }
    }

    /** The source itself and every source below it, at whatever depth. */
    private fun collectSubtree(source: DataSource): MutableList<DataSource> {
        val out = mutableListOf(source)
        // Each child in childFolder is cast to DataSource, so any other entry type throws.
        for (child in source.childFolder) out.addAll(collectSubtree(child as DataSource))
        return out
    }

    /**
     * Marks a source for deletion and unbinds the nodes that use it or any
     * source below it.
     */
    fun deleteSource(source: DataSource) {
        // The folder is the one the source should sit in; the require below fails if it is not
        // there.
        val folder = source.parentSource?.childFolder ?: source.dashboard.valueField
        require(source in folder) {
            "source '${source.displayName}' is not in the tree of dashboard '${source.dashboard.name}'"
        }
        // Nodes are unbound before the source is marked, while its subtree can still be walked.
        for (node in nodesUsing(source.dashboard, source)) node.binding = null
        source.markForDeletion()
        folder.refresh()
    }

    private fun parentOf(unit: TreeUnit): TreeUnit? = (unit as? TreeNodeUnit)?.parent

    private fun sourceOf(node: PaneNode): DataSource? = node.binding
}
