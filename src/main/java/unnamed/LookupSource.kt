package unnamed

/**
 * A text setting of the settings tree whose value an input box can offer to pick from a list
 * (FolderProperty.addSetLeaf makes it). The value lists the options, one a line (see [ChatItem]); the
 * description is the prompt of the box, the website its help page, and a required source shows its box
 * also while it is empty.
 */
class LookupSource(parent: FolderProperty?, key: String) : StringSetting(parent, key) {
    private var parsedFrom: String? = null
    private var parsed: ChatItem? = null

    /** The options of the current value; the same item while the value stays the same. */
    fun currentItem(): ChatItem? {
        val text = getValue()
        if (parsed == null || text != parsedFrom) {
            parsedFrom = text
            parsed = ChatItem.parse(key, text)
        }
        return parsed
    }

    fun lookupItem(): ChatItem? = currentItem()

    val item: ChatItem? get() = currentItem()

    val hasOptions: Boolean get() = currentItem()?.options()?.isNotEmpty() ?: false

    /** Opening the box's list shows the picker dialog when there are options to pick. */
    fun opensDialog(): Boolean = hasOptions

    fun helpTopic(): String? = helpLink()

    val dialogContext: String? get() = helpLink()

    /** The page that documents the options. */
    fun documentation(): String? = helpLink()

    fun prompt(): String? = hint()

    val promptText: String? get() = hint()

    fun showWhenEmpty(): Boolean = isRequired()

    val isAlwaysVisible: Boolean get() = isRequired()

    /** The text of the options selected at first ('+'); null when none is. */
    fun defaultValue(): String? = ChatItem.parse(key, getValue())?.currentValue()?.ifEmpty { null }
}
