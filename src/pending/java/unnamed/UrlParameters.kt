package unnamed

import java.io.File

/**
 * Manages the URL parameters of a DBMS.
 * It knows:
 * - what parameters exist and their default values, based on the definition in the associated
 *   XML file from which the node tree is generated;
 * - how to turn the tree back into a query string;
 * - how to parse a query string and apply it to the node tree.
 */
class UrlParameters internal constructor(
    private val dbms: String,
    val prefix: String,
    val separator: String,
    val suffix: String = "",
    val encode: EncodeStyle,
    private val website: String?,
    private val source: XmlConfig,
) {
    /** Builds the parameters from an XML definition. */
    internal constructor(source: XmlConfig) : this(
        source.params["dbms"] ?: "",
        source.params["prefix"] ?: "?",
        source.params["separator"] ?: "&",
        source.params["suffix"] ?: "",
        when (source.params["encode"]) {
            "braces" -> EncodeStyle.BRACES
            "quotes" -> EncodeStyle.QUOTES
            "none"   -> EncodeStyle.NONE
            else     -> EncodeStyle.PERCENT
        },
        source.params["website"],
        source
    )

    /** Gets a new node tree representing configuration for this DBMS with values taken from the XML file. */
    fun createTree(): NamedNode = source.toConfig(dbms, true).also { appendDescriptions(it) }
    // Appends the description of every leaf in a node tree to its title.
    private fun appendDescriptions(node: ExpandableNode) {
        node.children.forEach { child ->
            (child as? ExpandableNode)?.also { appendDescriptions(it) }
                ?: child.also {
                    val txt = it.title
                    val desc = it.description
                    it.title = txt + if (desc != null) "\n$desc" else ""
                }
        }
    }

    /** Applies a parsed query string to a new node tree, returning the updated tree. */
    fun applyQuery(query: String?): NamedNode {
        val tree = createTree()
        // Returns a fresh tree even when there is nothing to parse, so callers always get a
        // distinct tree they may mutate.
        if (query.isNullOrBlank()) return tree

        // Parse key=value pairs from the original query string.
        val pairs = query.split("&").filter { it.isNotBlank() }.map {
            val j = it.indexOf('=')
            val name = if (j >= 0) it.take(j) else it
            val value = if (j >= 0) it.drop(j + 1) else ""
            name to UrlCodec.sanitizeFileName(value)
        }

        // Collect the folders whose alias holds a "name=value" pair, and all leaf parameters.
        val namedNodes = collectNamedNodes(tree)
        val leaves = collectLeaves(tree)

        // Match tokens against folders first; the chosen child of each parent is tracked
        // so that conflicting selections are rejected.
        val selectedParents = HashMap<ExpandableNode, ExpandableNode>()
        // Marks which pairs were consumed by a folder or leaf match, so later passes skip them and
        // only the rest fall into the Custom folder.
        val applied = BooleanArray(pairs.size)
        pairs.forEachIndexed { index, pair ->
            val named = namedNodes.filter { parseNameValue(it) == pair }
            if (named.isNotEmpty()) {
                // When several folders carry the same name=value alias, one whose ancestors are
                // already enabled and selected wins, which avoids switching an existing branch.
                val target = named.firstOrNull { isAvailable(it.parent) } ?: named.first()
                // A null plan means an ancestor choice conflicts with one made by an earlier
                // token; the pair is left unapplied and ends up under Custom.
                val plan = planLinks(target, selectedParents) ?: return@forEachIndexed
                applyPlan(plan, selectedParents)
                applied[index] = true
            }
        }

        // Then match the remaining tokens against leaf parameters.
        pairs.forEachIndexed { index, (name, value) ->
            if (applied[index]) return@forEachIndexed
            val matched = leaves.filter { (it.alias ?: it.title) == name }
            if (matched.isNotEmpty()) {
                val target = matched.firstOrNull { isAvailable(it.parent) } ?: matched.first()
                // The plan covers only the leaf's ancestors, since a leaf is not itself selectable
                // within a parent.
                val plan = planLinks(target.parent, selectedParents) ?: return@forEachIndexed
                // The value is assigned before any links are applied, so a rejected value leaves
                // the selections and enablement untouched.
                if (!assignValue(target, value)) return@forEachIndexed
                applyPlan(plan, selectedParents)
                target.setEnabled(true)
                applied[index] = true
            }
        }

        // Add unmatched parameters to a "Custom" folder.
        val unmatched = pairs.filterIndexed { index, _ -> !applied[index] }.toMap()
        if (unmatched.isNotEmpty()) {
            tree.addFolder("Custom").also {
                it.name = "Custom"
                unmatched.forEach { (name, value) ->
                    it.addStringLeaf(name).selfTyped().also { leaf ->
                        leaf.name = name
                        leaf.value = value
                        leaf.setEnabled(true)
                    }
                }
            }
        }
        tree.refresh()
        return tree
    }

    /** Generates a URL params string from a configuration tree. */
    fun toQueryString(node: ExpandableNode): String {
        val list = mutableListOf<String>()
        collectParams(node, list)
        return list.joinToString("&")
    }
    // Collects all name-value pairs from the node tree into a list.
    private fun collectParams(node: ExpandableNode, list: MutableList<String>) {
        node.children.forEach { child ->
            if (child is ExpandableNode) {
                // Disabled persisted folders and unselected alternatives are skipped together with
                // their whole subtree, so inactive branches emit nothing.
                if ((child.isPersisted && !child.isActive) || (child.isSelectable && !child.isSelectedInParent())) return@forEach
                val nv = parseNameValue(child)
                // A folder's own name=value pair is written before its children's parameters,
                // keeping the order of a depth-first walk.
                if (nv != null) list += "${nv.first}=${UrlCodec.encode(nv.second)}"
                collectParams(child, list)
            } else if (child.isActive) {
                val v = valueToString(child) ?: return@forEach
                val name = child.alias ?: child.title
                list += "$name=${UrlCodec.encode(v)}"
            }
        }
    }

    // Extracts name-value pair from an expandable node alias.
    private fun parseNameValue(node: ExpandableNode): Pair<String, String>? {
        if (!node.isPersisted && !node.isSelectable) return null
        val alias = node.alias ?: return null
        val index = alias.indexOf('=')
        // Index 0 is rejected as well as a missing '=', so an alias such as "=x" never produces an
        // empty name.
        if (index <= 0) return null
        return alias.take(index) to alias.drop(index + 1)
    }

    // Checks whether a node, and all its ancestors, are available (enabled and selected).
    private fun isAvailable(node: ExpandableNode?): Boolean {
        var cur = node
        while (cur != null) {
            // Only a parent's selected child counts as available; the walk continues up to the
            // root, so one inactive ancestor hides the whole branch.
            if (cur.isPersisted && !cur.isActive) return false
            if (cur.isSelectable && !cur.isSelectedInParent()) return false
            cur = cur.parent
        }
        return true
    }

    // Plans link selections and enablements without mutating the tree.
    // Returns null if the target cannot be linked with current selections.
    private fun planLinks(node: ExpandableNode?, selectedParents: Map<ExpandableNode, ExpandableNode>): LinkPlan? {
        val nodesToMark = mutableListOf<ExpandableNode>()
        val linksToAdd = mutableListOf<Pair<ExpandableNode, ExpandableNode>>()
        var cur = node
        while (cur != null) {
            val parent = cur.parent
            if (cur.isPersisted && !cur.isActive) {
                nodesToMark += cur
            }
            if (cur.isSelectable && parent != null) {
                val selectedChild = selectedParents[parent]
                // Identity comparison: a parent already bound by an earlier token to a different
                // child blocks this link rather than overriding it.
                if (selectedChild != null && selectedChild !== cur) return null
                // Links are recorded from the target upward, so applyPlan selects them in the same
                // order; nothing is mutated if any step returns null.
                linksToAdd += parent to cur
            }
            cur = parent
        }
        return LinkPlan(nodesToMark, linksToAdd)
    }

    // Applies a planned set of marks and selections to the tree and planning state.
    private fun applyPlan(plan: LinkPlan, selectedParents: MutableMap<ExpandableNode, ExpandableNode>) {
        plan.nodesToMark.forEach { it.setEnabled(true) }
        plan.linksToAdd.forEach { (parent, child) ->
            parent.updateSelection(child)
            selectedParents[parent] = child
        }
    }

    // Collects all folder nodes that hold "name=value" pairs.
    private fun collectNamedNodes(node: ExpandableNode, list: MutableList<ExpandableNode> = mutableListOf()): MutableList<ExpandableNode> {
        node.children.forEach { child ->
            if (child is ExpandableNode) {
                if (parseNameValue(child) != null) list += child
                collectNamedNodes(child, list)
            }
        }
        return list
    }

    // Collects all leaf parameter nodes in a tree.
    private fun collectLeaves(node: ExpandableNode, list: MutableList<ParamNode> = mutableListOf()): MutableList<ParamNode> {
        node.children.forEach { child ->
            if (child is ExpandableNode) {
                collectLeaves(child, list)
            } else {
                // Any child that is not an ExpandableNode is treated as a leaf parameter.
                list += child
            }
        }
        return list
    }

    // Converts a parameter node value to string (or null if unsupported).
    private fun valueToString(param: ParamNode): String? = when (param) {
        is BoolParam -> param.value.toString()
        is IntParam -> param.value.toString()
        is LongParam -> param.value.toString()
        is DoubleParam -> param.value.toString()
        is ObjectParam -> param.value?.toString()
        is FileParam -> param.file?.invariantSeparatorsPath
        is StringParam -> param.resolve()
        else -> null
    }

    // Assigns a string value to a parameter node, validating it when applicable.
    private fun assignValue(param: ParamNode, text: String): Boolean {
        when (param) {
            is BoolParam -> {
                val b = when (text.lowercase()) {
                    "true" -> true
                    "false" -> false
                    else -> return false
                }
                param.value = b
            }

            is IntParam -> {
                val v = text.toIntOrNull() ?: return false
                param.value = v
                // Reading the value back catches setters that clamp or reject out-of-range input;
                // if it differs, the pair is refused, although the changed value stays on the
                // leaf.
                if (param.value != v) return false
            }

            is LongParam -> {
                val v = text.toLongOrNull() ?: return false
                param.value = v
                if (param.value != v) return false
            }

            is DoubleParam -> {
                val v = text.toDoubleOrNull() ?: return false
                param.value = v
                if (param.value != v) return false
            }

            is ObjectParam -> {
                param.select(text)
                // select may ignore text that is not one of the allowed choices, so a value that
                // differs after the call means the text was not a valid option.
                if (param.value != text) return false
            }

            is FileParam -> param.file = File(text)
            is StringParam -> param.value = text
            else -> return false
        }
        return true
    }

    /** Provides methods that instantiate an UrlParameters object from a JAR descriptor. */
    companion object UrlParametersFactory {
        /** Tries to instantiate a UrlParameters from a database name and a JAR file. */
        fun fromDatabaseAndName(database: String, jar: String?): UrlParameters? {
            // Returns null when no matching JAR is found.
            return DatabaseGroup.setParentName(database).findJarContaining(jar)?.let { fromDescriptor(it) }
        }
        /** Tries to instantiate a UrlParameters from a JDBC descriptor. */
        fun fromDescriptor(driver: JdbcDriver): UrlParameters? {
            // The signature takes precedence over the local path as the variant name; with neither
            // there is no file to look up.
            val variant = driver.signature ?: driver.localPath ?: return null
            return loadFromXml(driver.name, variant) ?:
                   DatabaseGroup.setParentName(driver.name).parentName?.let {  loadFromXml(it, variant) }
        }
        // Loads a UrlParameters from XML.
        private fun loadFromXml(database: String, variant: String): UrlParameters? {
            return XmlConfig.fromResource("/dbms/" +
                FileTitleReader.stripSpacesAndQuotes(database) + "/$variant-url-parameters.xml")?.let {
                UrlParameters(it)
            }
        }
    }
}
