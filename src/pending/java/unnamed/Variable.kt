package unnamed

class Variable(
    private val parent: VariableContainer,
    val name: String,
    val type: VariableType?,
    val defaultValue: String?,
    val format: String?,
    val nullable: Boolean,
    val typeName: String?
) {
    val attributes = ListPairImpl()

    /**
     * The label of the declared type, or else the value of the "type" attribute.
     */
    fun resolveType(): String? {
        // A declared type wins; otherwise the first attribute pair whose key is "type" supplies
        // the label.
        return type?.label ?: attributes.pairs.firstOrNull { it.first == "type" }?.second
    }
}
