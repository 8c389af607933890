/*
 * Pairs a query result column's name with its schema data type.
 */
package unnamed

import com.alravia.dbschema.schema.DataType

data class QueryColumn(val name: String, val dataType: DataType)
