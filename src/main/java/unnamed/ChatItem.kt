package unnamed

import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty
import javafx.scene.control.ToggleGroup

/** The alternatives of one option, e.g. `[InnoDB|MyISAM]`; the rows that show them share one toggle group. */
class OptionGroup {
    var toggleGroup: ToggleGroup? = null
}

/**
 * One node of the options a [LookupSource] offers, parsed from its text (one option a line):
 * - the item itself, whose [options] are the lines;
 * - an option, a line such as `+ENGINE = [InnoDB|MyISAM] AUTO_INCREMENT = <#start>`, selected at first
 *   when it starts with '+';
 * - the parts of an option: a word, a field (`<name>`, or `<#name>` for a number) whose text the user
 *   types, or an alternative of a `[a|b]` group (the parts of one alternative are separated by blanks).
 *
 * The text of the item ([currentValue]) is the text of its selected options; [updateValue] selects
 * the options that a text holds and fills their fields.
 */
class ChatItem private constructor(
    val label: String,
    val group: OptionGroup?,
    val textProperty: StringProperty?,
) {
    val subOptions = mutableListOf<ChatItem>()
    var isSelected = false
    private var selectedAtFirst = false

    /** The options of the item. */
    fun options(): List<ChatItem> = subOptions

    fun optionsGlobal(): List<ChatItem> = subOptions

    fun name(): String = label

    /** An option or alternative counts while selected; words and fields always count. */
    val isEnabled: Boolean get() = isSelected || (group == null && subOptions.isEmpty())

    /** The text this node gives: a word its label, a field what was typed, an option the text of its parts while selected. */
    fun textValue(): String = when {
        textProperty != null -> textProperty.value?.trim().orEmpty()
        subOptions.isEmpty() -> label
        isSelected || group != null -> partsText()
        else -> ""
    }

    private fun partsText(): String =
        subOptions.filter { it.group == null || it.isSelected }
            .map { if (it.group != null) it.partsText() else it.textValue() }
            .filter { it.isNotEmpty() }
            .joinToString(" ")

    /** The text of the selected options, separated by blanks. */
    fun currentValue(): String = subOptions.map { it.textValue() }.filter { it.isNotEmpty() }.joinToString(" ")

    val value: String get() = currentValue()

    var text: String?
        get() = currentValue()
        set(value) = applyText(value)

    fun updateValue(text: String?) = applyText(text)

    /**
     * Selects the options found in [text] (words compared ignoring case, each field takes one word) and
     * clears the others; null or blank text clears all of them.
     */
    fun applyText(text: String?) {
        val words = text?.trim()?.split(BLANKS)?.filter { it.isNotEmpty() }.orEmpty()
        val used = BooleanArray(words.size)
        for (option in subOptions) {
            // An option not found keeps its first alternatives, so its radios still show a choice.
            option.reset()
            option.isSelected = false
            for (start in words.indices) {
                val filled = mutableListOf<() -> Unit>()
                val end = matchParts(option.subOptions, words, used, start, filled)
                if (end > start) {
                    filled.forEach { it() }
                    option.isSelected = true
                    for (i in start until end) used[i] = true
                    break
                }
            }
        }
    }

    /** Unselects this option and its alternatives and empties its fields. */
    private fun clear() {
        isSelected = false
        textProperty?.set(null)
        subOptions.forEach { it.clear() }
    }

    /** Back to the state the text of the source gives: only the options marked with '+' selected. */
    private fun reset() {
        clear()
        isSelected = selectedAtFirst
        subOptions.filter { it.group != null }.groupBy { it.group }.values.forEach { it.first().isSelected = true }
    }

    /** False sets the option back to its first state (see [reset]). */
    fun setDirty(dirty: Boolean) {
        if (!dirty) reset()
    }

    /** False sets every option of the item back to its first state. */
    fun setCommitted(committed: Boolean) {
        if (!committed) subOptions.forEach { it.reset() }
    }

    override fun toString(): String = label

    companion object {
        private val BLANKS = Regex("\\s+")

        /** The item of [text], one option a line; null when the text holds none. */
        @JvmStatic
        fun parse(label: String, text: String?): ChatItem? {
            val item = ChatItem(label, null, null)
            text?.lines()?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEach { line ->
                val spec = line.removePrefix("+").trim()
                val option = ChatItem(spec, null, null)
                option.selectedAtFirst = line.startsWith("+")
                parseParts(spec, option)
                option.reset()
                item.subOptions += option
            }
            return if (item.subOptions.isEmpty()) null else item
        }

        private fun parseParts(spec: String, owner: ChatItem) {
            var i = 0
            while (i < spec.length) {
                val c = spec[i]
                when {
                    c.isWhitespace() -> i++
                    c == '[' -> {
                        val end = spec.indexOf(']', i).let { if (it < 0) spec.length else it }
                        val group = OptionGroup()
                        for (alternative in spec.substring(i + 1, end).split('|').map { it.trim() }.filter { it.isNotEmpty() }) {
                            val choice = ChatItem(alternative, group, null)
                            parseParts(alternative, choice)
                            owner.subOptions += choice
                        }
                        i = end + 1
                    }
                    c == '<' -> {
                        val end = spec.indexOf('>', i).let { if (it < 0) spec.length else it }
                        owner.subOptions += ChatItem(spec.substring(i + 1, end).trim(), null, SimpleStringProperty(""))
                        i = end + 1
                    }
                    else -> {
                        var end = i
                        while (end < spec.length && !spec[end].isWhitespace() && spec[end] != '[' && spec[end] != '<') end++
                        owner.subOptions += ChatItem(spec.substring(i, end), null, null)
                        i = end
                    }
                }
            }
        }

        /**
         * Matches [parts] against [words] from [start] (words already [used] by another option never
         * match); gives the index after the match, or -1. The fields' texts and the chosen alternatives
         * go into [filled], applied only when the whole option matches.
         */
        private fun matchParts(parts: List<ChatItem>, words: List<String>, used: BooleanArray, start: Int, filled: MutableList<() -> Unit>): Int {
            var at = start
            var p = 0
            while (p < parts.size) {
                val part = parts[p]
                val group = part.group
                if (group != null) {
                    val alternatives = parts.drop(p).takeWhile { it.group === group }
                    var matched = -1
                    for (alternative in alternatives) {
                        val own = mutableListOf<() -> Unit>()
                        val end = matchParts(alternative.subOptions, words, used, at, own)
                        if (end >= 0) {
                            filled += own
                            filled += { alternatives.forEach { it.isSelected = it === alternative } }
                            matched = end
                            break
                        }
                    }
                    if (matched < 0) return -1
                    at = matched
                    p += alternatives.size
                    continue
                }
                if (at >= words.size || used[at]) return -1
                val word = words[at]
                if (part.textProperty != null) {
                    filled += { part.textProperty.set(word) }
                } else if (!part.label.equals(word, ignoreCase = true)) {
                    return -1
                }
                at++
                p++
            }
            return at
        }
    }
}
