package unnamed

/** A single trigger, by its names within its schema; the table is optional. */
internal data class TriggerTarget(
    val schemaName: String,
    val tableName: String?,
    val triggerName: String,
) : ObjectTarget {
    /**
     * A null table gets its own wording, so the message never shows "null" as a table name.
     */
    override fun toString(): String =
        if (tableName == null) "the trigger $schemaName.$triggerName, which belongs to no table"
        else "the trigger $triggerName on $schemaName.$tableName"
}
