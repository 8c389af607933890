package unnamed

/** One attribute column, as a column id or name - for example `"Age"`. */
data class NamedColumn(val name: String) : ItemGroup {
    init {
        // Only blank names are refused; the name is kept exactly as given.
        require(name.isNotBlank()) { "a column name must not be blank" }
    }

    /**
     * A single name makes a one-item list.
     */
    override val items: List<String> get() = listOf(name)

    override fun toString() = "One(name=$name)"
}
