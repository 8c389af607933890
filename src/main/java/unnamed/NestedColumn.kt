package unnamed

/** One attribute column, as names from a top-level attribute down to a nested one - for example `["customer", "name"]`. */
data class NestedColumn(val names: List<String>) : ItemGroup {
    init {
        // An empty path would name no column at all.
        require(names.isNotEmpty()) { "a nested column path must carry at least one name" }
        // Blank names are refused, so every step in the path has a name.
        require(names.none(String::isBlank)) { "a nested column path carries names, and $names has a blank one" }
    }

    /**
     * Returns the whole path, for example ["customer", "name"].
     */
    override val items: List<String> get() = names

    fun describe() = "column ${names.map { "\"$it\"" }}"

    override fun toString() = "Nested(names=$names)"
}
