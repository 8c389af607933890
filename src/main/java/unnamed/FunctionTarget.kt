package unnamed

/** A function, by its schema and name. */
internal data class FunctionTarget(val schemaName: String, val functionName: String) : ObjectTarget {
    /**
     * Gives readable wording for messages; equality compares schema and name.
     */
    override fun toString(): String = "the function $schemaName.$functionName"
}
