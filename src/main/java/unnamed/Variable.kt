package unnamed

/** What a dashboard variable hangs under: the dashboard or one of its panes. */
typealias VariableContainer = TreeNode
/** The value type of a dashboard variable. */
typealias VariableType = DataType2
typealias ColumnSpec2 = Variable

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
        return type?.getLabel() ?: attributes.attributes.firstOrNull { it.first == "type" }?.second
    }
}
