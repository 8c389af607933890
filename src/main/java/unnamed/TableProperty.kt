package unnamed

/** One property of a table as the database lists it: the table's name, the property's key and its value. */
data class TableProperty(val tableName: String, val propertyKey: String, val propertyValue: String)
