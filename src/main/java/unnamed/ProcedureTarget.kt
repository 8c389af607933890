package unnamed

/** A procedure, by its schema and name. */
internal data class ProcedureTarget(val schemaName: String, val procedureName: String) : ObjectTarget {
    /**
     * Gives readable wording for messages; equality compares schema and name.
     */
    override fun toString(): String = "the procedure $schemaName.$procedureName"
}
