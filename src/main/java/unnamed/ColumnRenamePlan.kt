/*
 * Pairs a resolved column with the name it is to be given.
 */
package unnamed

import com.alravia.dbschema.schema.Column

internal class ColumnRenamePlan(val column: Column, val newName: String)
