package unnamed

import com.alravia.dbschema.schema.Column

/** A column waiting for the user data type [name] (of schema [schemaName], or unqualified) to be read. */
data class PendingColumnType(val column: Column, val name: String, val schemaName: String?)
