/*
 * Turns a stream of parsed elements into a tree of folder, setting and option nodes, then builds a
 * ConfigStore from that tree. onElementReady gets each element with its depth, checks its name
 * against DefaultsSource, and uses a depth-indexed stack to find the parent that addElement
 * attaches it to; <param> elements go into a separate key/value map instead of the tree.
 * Afterwards toConfig walks the root's children with applyNode, creating folders and typed leaves
 * and collecting defaults that are loaded before the store is finished.
 */
package unnamed

import com.alravia.dbschema.project.store.AbstractContentHandler
import org.apache.logging.log4j.LogManager
import java.io.File
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap

/**
 * Builds a tree of folders and settings from the elements of a definition file, and turns it into a
 * ConfigStore.
 *
 * - the element set is closed and typed (DefaultsSource): an unknown element, a misplaced element, or a
 * bad attribute value is a hard error with a line number, never a silent skip.
 */
class ConfigTreeBuilder : AbstractContentHandler() {

    /**
     * Stands for the document element at depth 0, with an empty id and label, no description or
     * parameter and neither flag; toConfig starts from its children.
     */
    private val root = FolderNode("", "", null, null, false, false)
    /**
     * Insertion order is kept, and a second <param> with the same name replaces the earlier value.
     */
    private val params = LinkedHashMap<String, String>()

    /** The key/value pairs declared on the tree's &lt;param&gt; elements. */
    fun getParams(): Map<String, String> = params
    /**
     * Indexed by element depth: each slot holds what addElement returned for the latest element at
     * that depth, so slot depth-1 holds the current element's parent. Slots are overwritten as new
     * elements arrive, never removed.
     */
    private val stack = ArrayList<Any?>()

    override fun onElementReady(element: String, depth: Int) {
        // Pads with nulls so index depth exists, e.g. size 2 and depth 3 adds two slots.
        while (stack.size <= depth) stack.add(null)
        // The outermost element is not checked against DefaultsSource; it simply maps to root.
        if (depth == 0) { stack[0] = root; return }

        // Element names must match a DefaultsSource constant exactly, case included, because
        // valueOf is used.
        val kind: DefaultsSource = try {
            DefaultsSource.valueOf(element)
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException("unknown element <$element> at line ${ elementLineNumber }")
        }

        val node = addElement(stack[depth - 1], kind)

        stack[depth] = node
    }

    private fun addElement(parent: Any?, kind: DefaultsSource): Any? {
        if (kind == DefaultsSource.param) {
            if (parent !== root) throw IllegalArgumentException("<param> is only allowed directly under the root (line ${elementLineNumber})")
            val key = getRequired(DefaultsSource._name)
            params[key] = getRequired(DefaultsSource.value)
            // The key String becomes the stack entry, and it fails every placement check below, so
            // nothing can be nested inside a <param>.
            return key
        }
        if (kind == DefaultsSource.folder) {
            val folder = parent as? FolderNode ?: throw IllegalArgumentException("misplaced <folder> at line ${elementLineNumber}")
            val radio = getBoolean(DefaultsSource.radio, false)
            val checkbox = getBoolean(DefaultsSource.checkbox, false)
            require(!(radio && checkbox)) { "a <folder> cannot be radio and checkbox at once (line ${elementLineNumber})" }
            // Without an id attribute the label doubles as the id, e.g. label="Network" with no id
            // gives id "Network".
            val label = getRequired(DefaultsSource.label); val node = FolderNode(get(DefaultsSource.id) ?: label, label, get(DefaultsSource.description), get(DefaultsSource.parameter), radio, checkbox)
            folder.children.add(node); return node
        }
        if (kind == DefaultsSource.option) {
            val setting = parent as? SettingNode
            // Only a SettingNode whose kind is choice accepts options; under a folder or any other
            // setting kind this fails.
            require(setting != null && setting.kind == DefaultsSource.choice) { "<option> is only allowed under <choice> (line ${elementLineNumber})" }
            val opt = OptionNode(getRequired(DefaultsSource.value), get(DefaultsSource.label), get(DefaultsSource.description))
            setting.options.add(opt); return opt
        }
        require(kind in DefaultsSource.attributes()) { "<$kind> is an attribute name, not an element (line ${elementLineNumber})" }
        val folder = parent as? FolderNode ?: throw IllegalArgumentException("misplaced <$kind> at line ${elementLineNumber}")
        // Any remaining kind becomes a leaf under a folder; id is mandatory, and min and max pass
        // through validateBound before the node is built.
        val setting = SettingNode(kind, getRequired(DefaultsSource.id), get(DefaultsSource.label), get(DefaultsSource.description), get(DefaultsSource.website), get(DefaultsSource.parameter), get(DefaultsSource.default), getBoolean(DefaultsSource.multiline, false), getBoolean(DefaultsSource.asRadios, false), validateBound(kind, DefaultsSource.min), validateBound(kind, DefaultsSource.max))
        folder.children.add(setting); return setting
    }

    /**
     * Returns the raw bound text, or null when the attribute is absent. A bound on a non-numeric
     * kind, or one that does not parse as the kind's type, throws; e.g. kind int with max="10"
     * returns "10", with max="1.5" fails. The text stays unparsed and is converted again in
     * applyNode.
     */
    private fun validateBound(kind: DefaultsSource, bound: DefaultsSource): String? {
        val raw = get(bound) ?: return null
        val ok = when (kind) {
            DefaultsSource.int -> raw.toIntOrNull() != null
            DefaultsSource.long -> raw.toLongOrNull() != null
            DefaultsSource.double -> raw.toDoubleOrNull() != null
            else -> throw IllegalArgumentException("[$bound] is only allowed on int/long/double (line ${elementLineNumber})")
        }
        require(ok) { "[$bound=$raw] is not a valid $kind bound (line ${elementLineNumber})" }
        return raw
    }

    /** Builds the ConfigStore from the parsed tree. */
    fun toConfig(name: String, prominent: Boolean): ConfigStore {
        val config = ConfigStore(name)
        config.setOverrides(getParams())
        // The walk only collects defaults: plain values into prefills, choice selections into
        // selections and file paths into files; prefills are then loaded before selections, and
        // both before finish.
        val prefills = Properties(); val selections = Properties(); val files = ArrayList<Pair<FileSetting, String>>()
        for (node in root.children) applyNode(config, node, prominent, prefills, selections, files)
        config.load(prefills, true); config.load(selections, true)
        // File settings get their File after the Properties are loaded, with the same File as both
        // current and default value.
        files.forEach { (setting, path) ->
            val file = File(path)
            setting.file = file
            setting.defaultFile = file
        }
        config.finish()
        return config
    }

    /**
     * Recursively mirrors one tree node into the store under node; prominent marks every leaf
     * required. Options are not visited here, since they are consumed when their choice leaf is
     * built.
     */
    private fun applyNode(node: FolderProperty, element: ArgumentKind, prominent: Boolean, prefills: Properties, selections: Properties, files: MutableList<Pair<FileSetting, String>>) {
        when (element) {
            is FolderNode -> {
                val folder = node.addFolder(element.id)
                if (element.radio) folder.makeSelectable()
                if (element.checkbox) folder.persist()
                folder.setLabel(element.label)
                folder.setDescription(element.description); folder.setParameter(element.parameter)
                element.children.forEach { applyNode(folder, it, prominent, prefills, selections, files) }
            }
            is SettingNode -> {
                val leaf = when (element.kind) {
                    // Missing bounds widen to the type's full range, e.g. an int with neither min
                    // nor max allows Int.MIN_VALUE to Int.MAX_VALUE.
                    DefaultsSource.int -> node.addRangedIntLeaf(element.id, element.min?.toInt() ?: Int.MIN_VALUE, element.max?.toInt() ?: Int.MAX_VALUE).also {
                        if (element.value != null) prefills[it.valueKey] = element.value
                    }
                    DefaultsSource.long -> node.addLongLeaf(element.id, element.min?.toLong() ?: Long.MIN_VALUE, element.max?.toLong() ?: Long.MAX_VALUE).also {
                        if (element.value != null) prefills[it.valueKey] = element.value
                    }
                    // The lower default is -Double.MAX_VALUE because Double.MIN_VALUE is the
                    // smallest positive double, not the most negative.
                    DefaultsSource.double -> node.addDoubleLeaf(element.id, element.min?.toDouble() ?: -Double.MAX_VALUE, element.max?.toDouble() ?: Double.MAX_VALUE).also {
                        if (element.value != null) prefills[it.valueKey] = element.value
                    }
                    DefaultsSource.string -> node.addStringLeaf(element.id).also {
                        if (element.multiline) it.makeSticky()
                        if (element.value != null) prefills[it.valueKey] = element.value
                    }
                    DefaultsSource.boolean -> node.addGroupLeaf(element.id).also { if (element.value != null) prefills[it.valueKey] = element.value }
                    DefaultsSource.password -> node.addSwitchLeaf(element.id).also { if (element.value != null) prefills[it.valueKey] = element.value }
                    DefaultsSource.choice -> {
                        // Labels fall back to the option values, so both lists keep the same
                        // length and order.
                        val leaf = node.addEnumLeaf(
                            element.id, String::class.java,
                            element.options.map { it.value },
                            element.options.map { it.label ?: it.value },
                        )
                        if (element.asRadios) leaf.markChanged()
                        // The default is recorded only if it equals an option value; e.g. options
                        // a and b with default c leave no selection.
                        element.value?.takeIf { v -> element.options.any { it.value == v } }?.let { selections[leaf.getValueKey()] = it }
                        leaf
                    }
                    // A file default is not loaded through Properties; its path is kept for
                    // toConfig to set after loading.
                    DefaultsSource.file -> node.addFileLeaf(element.id, null).also { file -> element.value?.let { files.add(file to it) } }
                    else -> throw IllegalStateException("not a leaf type: ${element.kind}")
                }
                if (prominent) leaf.markRequired()
                leaf.setLabel(element.label ?: element.id); leaf.setDescription(element.description)
                leaf.setWebsite(element.website); leaf.setParameter(element.parameter)
            }
        }
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))

        private val cache = ConcurrentHashMap<String, Any?>()

        val instance = ConfigTreeBuilder()
    }
}
