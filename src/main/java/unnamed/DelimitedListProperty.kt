/*
 * Keeps a separator-delimited string stored in normalized form and answers membership queries from
 * an item list that is re-parsed only when the stored string changes.
 */
package unnamed

/**
 * A [StringSetting] holding a list of items, separated by [separator], providing membership helpers.
 */
class DelimitedListProperty(
    parent: FolderProperty?,
    name: String,
    private val separator: String = ",",
    private val ignoreCase: Boolean = false
) : StringSetting(parent, name) {

    /**
     * Parsed items of lastSource; parseItems rebuilds them only when the stored string differs
     * from lastSource.
     */
    private val items = mutableListOf<String>()
    private var lastSource: String? = null

    /**
     * Stores the normalized form, so with ignoreCase false " A, b " is saved as "a,b"; null or
     * empty stores null.
     */
    override fun setValue(s: String?) {
        super.setValue(assignValue(s))
    }

    override fun getValue(): String? =
        super.getValue()

    override fun getBoxedValue(): Any? =
        getValue()

    /**
     * Tells, whether the parsed item list contains the given [item].
     */
    operator fun contains(item: String): Boolean =
        normalize(item) in this.parseItems()

    private fun parseItems(): List<String> {
        val value = super.getValue()
        if(value != this.lastSource) {
            this.lastSource = value
            this.items.clear()
            if(!value.isNullOrEmpty()) {
                this.items += value.split(this.separator).map(::normalize)
            }
        }
        return this.items
    }

    private fun assignValue(s: String?): String? {
        if(s.isNullOrEmpty()) return null
        return s.split(this.separator).joinToString(this.separator, transform = ::normalize)
    }

    /**
     * Trims, and lowercases unless ignoreCase is set; contains applies it to the query as well.
     */
    private fun normalize(s: String): String {
        var value = s.trim()
        if(!this.ignoreCase) value = value.lowercase()
        return value
    }
}
