package unnamed

/**
 * The console's variables: `vset name=value` sets one whose name is no setting, `vshow` lists them
 * as `&name=value`.
 */
object PropertyStore {
    private val variables = LinkedHashMap<String, String>()
    private val variableName = Regex("[A-Za-z_][A-Za-z0-9_]*")

    /** Whether [name] names a variable: one already set, or a name a variable may take (letters, digits, underscores). */
    @Synchronized
    fun contains(name: String): Boolean = name in variables || variableName.matches(name)

    @Synchronized
    fun set(name: String, value: String) {
        variables[name] = value
    }

    /** The variables in the order they were first set. */
    @Synchronized
    fun getAll(): Map<String, String> = LinkedHashMap(variables)
}
