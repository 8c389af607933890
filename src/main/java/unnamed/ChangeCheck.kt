package unnamed

import com.alravia.dbschema.schema.Column

/**
 * Whether one prepared change moves the column's type, length or decimal, and which referencing
 * columns differ from the new size.
 */
internal class ChangeCheck(
    val changed: Boolean,
    val mismatched: List<Column>,
)
