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
    private val source: ConfigTreeBuilder,
) {
    /** Builds the parameters from an XML definition. */
    internal constructor(source: ConfigTreeBuilder) : this(
        source.getParams()["dbms"] ?: "",
        source.getParams()["prefix"] ?: "?",
        source.getParams()["separator"] ?: "&",
        source.getParams()["suffix"] ?: "",
        when (source.getParams()["encode"]) {
            "braces" -> EncodeStyle.BRACES
            "quotes" -> EncodeStyle.QUOTES
            "none"   -> EncodeStyle.NONE
            else     -> EncodeStyle.PERCENT
        },
        source.getParams()["website"],
        source
    )

    /** Gets a new node tree representing configuration for this DBMS with values taken from the XML file. */
    fun createTree(): ConfigStore = source.toConfig(dbms, true)

    /** Applies a parsed query string to a new node tree, returning the updated tree. */
    fun applyQuery(query: String?): ConfigStore {
        val tree = createTree()
        // Returns a fresh tree even when there is nothing to parse, so callers always get a
        // distinct tree they may mutate.
        if (query.isNullOrBlank()) return tree

        // Parse key=value pairs from the original query string.
        val pairs = query.split("&").filter { it.isNotBlank() }.map {
            val j = it.indexOf('=')
            val name = if (j >= 0) it.take(j) else it
            val value = if (j >= 0) it.drop(j + 1) else ""
            name to PercentEncoder.sanitizeFileName(value)
        }

        // Collect the folders whose alias holds a "name=value" pair, and all leaf parameters.
        val namedNodes = collectNamedNodes(tree)
        val leaves = collectLeaves(tree)

        // Match tokens against folders first; the chosen child of each parent is tracked
        // so that conflicting selections are rejected.
        val selectedParents = HashMap<FolderProperty, FolderProperty>()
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
            val matched = leaves.filter { (it.parameter ?: it.key) == name }
            if (matched.isNotEmpty()) {
                val target = matched.firstOrNull { isAvailable(it.parent) } ?: matched.first()
                // The plan covers only the leaf's ancestors, since a leaf is not itself selectable
                // within a parent.
                val plan = planLinks(target.parent, selectedParents) ?: return@forEachIndexed
                // The value is assigned before any links are applied, so a rejected value leaves
                // the selections and enablement untouched.
                if (!assignValue(target, value)) return@forEachIndexed
                applyPlan(plan, selectedParents)
                target.setFlagValue(true)
                applied[index] = true
            }
        }

        // Add unmatched parameters to a "Custom" folder.
        val unmatched = pairs.filterIndexed { index, _ -> !applied[index] }.toMap()
        if (unmatched.isNotEmpty()) {
            tree.addFolder("Custom").also {
                it.label = "Custom"
                unmatched.forEach { (name, value) ->
                    it.addStringLeaf(name).also { leaf ->
                        leaf.label = name
                        leaf.setValue(value)
                        leaf.setFlagValue(true)
                    }
                }
            }
        }
        tree.refresh()
        return tree
    }

    /** Generates a URL params string from a configuration tree. */
    fun toQueryString(node: FolderProperty): String {
        val list = mutableListOf<String>()
        collectParams(node, list)
        return list.joinToString("&")
    }
    // Collects all name-value pairs from the node tree into a list.
    private fun collectParams(node: FolderProperty, list: MutableList<String>) {
        node.children.forEach { child ->
            if (child is FolderProperty) {
                // Disabled persisted folders and unselected alternatives are skipped together with
                // their whole subtree, so inactive branches emit nothing.
                if ((child.isPersisted && !child.flagValue()) || (child.isSelectable && !child.isSelectedInParent())) return@forEach
                val nv = parseNameValue(child)
                // A folder's own name=value pair is written before its children's parameters,
                // keeping the order of a depth-first walk.
                if (nv != null) list += "${nv.first}=${PercentEncoder.encode(nv.second)}"
                collectParams(child, list)
            } else if (child.flagValue()) {
                val v = valueToString(child) ?: return@forEach
                val name = child.parameter ?: child.key
                list += "$name=${PercentEncoder.encode(v)}"
            }
        }
    }

    // Extracts name-value pair from an expandable node alias.
    private fun parseNameValue(node: FolderProperty): Pair<String, String>? {
        if (!node.isPersisted && !node.isSelectable) return null
        val alias = node.parameter ?: return null
        val index = alias.indexOf('=')
        // Index 0 is rejected as well as a missing '=', so an alias such as "=x" never produces an
        // empty name.
        if (index <= 0) return null
        return alias.take(index) to alias.drop(index + 1)
    }

    // Checks whether a node, and all its ancestors, are available (enabled and selected).
    private fun isAvailable(node: FolderProperty?): Boolean {
        var cur = node
        while (cur != null) {
            // Only a parent's selected child counts as available; the walk continues up to the
            // root, so one inactive ancestor hides the whole branch.
            if (cur.isPersisted && !cur.flagValue()) return false
            if (cur.isSelectable && !cur.isSelectedInParent()) return false
            cur = cur.parent
        }
        return true
    }

    // Plans link selections and enablements without mutating the tree.
    // Returns null if the target cannot be linked with current selections.
    private fun planLinks(node: FolderProperty?, selectedParents: Map<FolderProperty, FolderProperty>): LinkPlan? {
        val nodesToMark = mutableListOf<FolderProperty>()
        val linksToAdd = mutableListOf<Pair<FolderProperty, FolderProperty>>()
        var cur = node
        while (cur != null) {
            val parent = cur.parent
            if (cur.isPersisted && !cur.flagValue()) {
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
    private fun applyPlan(plan: LinkPlan, selectedParents: MutableMap<FolderProperty, FolderProperty>) {
        plan.nodesToMark.forEach { it.setFlagValue(true) }
        plan.linksToAdd.forEach { (parent, child) ->
            parent.updateSelection(child)
            selectedParents[parent] = child
        }
    }

    // Collects all folder nodes that hold "name=value" pairs.
    private fun collectNamedNodes(node: FolderProperty, list: MutableList<FolderProperty> = mutableListOf()): MutableList<FolderProperty> {
        node.children.forEach { child ->
            if (child is FolderProperty) {
                if (parseNameValue(child) != null) list += child
                collectNamedNodes(child, list)
            }
        }
        return list
    }

    // Collects all leaf parameter nodes in a tree.
    private fun collectLeaves(node: FolderProperty, list: MutableList<Setting> = mutableListOf()): MutableList<Setting> {
        node.children.forEach { child ->
            if (child is FolderProperty) {
                collectLeaves(child, list)
            } else {
                // Any child that is not an FolderProperty is treated as a leaf parameter.
                list += child
            }
        }
        return list
    }

    // Converts a parameter node value to string (or null if unsupported).
    private fun valueToString(param: Setting): String? = when (param) {
        is BooleanOption -> param.getValue().toString()
        is IntProperty -> param.getValue().toString()
        is RangedLongSetting -> param.value.toString()
        is DoubleSetting -> param.value.toString()
        is ListOption -> param.getValue()?.toString()
        is FileSetting -> param.file?.invariantSeparatorsPath
        is StringSetting -> param.getValue()
        else -> null
    }

    // Assigns a string value to a parameter node, validating it when applicable.
    private fun assignValue(param: Setting, text: String): Boolean {
        when (param) {
            is BooleanOption -> {
                val b = when (text.lowercase()) {
                    "true" -> true
                    "false" -> false
                    else -> return false
                }
                param.setValue(b)
            }

            is IntProperty -> {
                val v = text.toIntOrNull() ?: return false
                param.setValue(v)
                // Reading the value back catches setters that clamp or reject out-of-range input;
                // if it differs, the pair is refused, although the changed value stays on the
                // leaf.
                if (param.getValue() != v) return false
            }

            is RangedLongSetting -> {
                val v = text.toLongOrNull() ?: return false
                param.value = v
                if (param.value != v) return false
            }

            is DoubleSetting -> {
                val v = text.toDoubleOrNull() ?: return false
                param.value = v
                if (param.value != v) return false
            }

            is ListOption -> {
                param.setValue(text)
                // select may ignore text that is not one of the allowed choices, so a value that
                // differs after the call means the text was not a valid option.
                if (param.getValue() != text) return false
            }

            is FileSetting -> param.file = File(text)
            is StringSetting -> param.setValue(text)
            else -> return false
        }
        return true
    }

    /** Provides methods that instantiate an UrlParameters object from a JAR descriptor. */
    companion object UrlParametersFactory {
        /** Tries to instantiate a UrlParameters from a database name and a JAR file. */
        fun fromDatabaseAndName(database: String, jar: String?): UrlParameters? {
            // Returns null when no matching JAR is found.
            return JdbcDriver.getOrCreate(database).findJarContaining(jar)?.let { fromDescriptor(it) }
        }
        /** Tries to instantiate a UrlParameters from a JDBC descriptor. */
        fun fromDescriptor(driver: DriverDeclaration): UrlParameters? {
            // The URL parameters id takes precedence over the driver id as the variant name; with
            // neither there is no file to look up.
            val variant = driver.artifactSignature ?: driver.fingerprintId ?: return null
            return loadFromXml(driver.name, variant) ?:
                   JdbcDriver.getOrCreate(driver.name).parentName?.let {  loadFromXml(it, variant) }
        }
        // Loads a UrlParameters from XML.
        private fun loadFromXml(database: String, variant: String): UrlParameters? {
            return ConfigLoader.getConfig("/dbms/" +
                database.stripSpacesAndQuotes() + "/$variant-url-parameters.xml")?.let {
                UrlParameters(it)
            }
        }
    }
}
