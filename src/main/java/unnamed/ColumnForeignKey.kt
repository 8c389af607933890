/*
 * Pairs a fromColumn with a pkColumn as one Highlight value.
 */
package unnamed

import com.alravia.dbschema.schema.Column

data class ColumnForeignKey(val fromColumn: Column, val pkColumn: Column) : Highlight
