package unnamed

import com.alravia.dbschema.schema.Column

/**
 * A table editor whose column rows take a value each, typed in place in a box ([ColumnEditCell]): the values typed
 * are kept by column until edit mode ends ([EditEndKeyHandler]), when the host writes them to the columns.
 */
interface TableEditorHost : WorkspaceProvider {
    /** What the boxes offer to pick; null when they offer nothing. */
    val comboContext: LookupSource?

    /** The values typed, by column. */
    val columnValues: MutableMap<Column, String?>

    /** Whether a box starts with the option [comboContext] selects at first. */
    val applyDefaults: Boolean

    /** Whether values typed wait to be written to their columns; set off, the host writes them. */
    var editMode: Boolean

    companion object {
        @JvmStatic
        fun getComboContext(host: TableEditorHost): LookupSource? = host.comboContext

        @JvmStatic
        fun getColumnValues(host: TableEditorHost): MutableMap<Column, String?> = host.columnValues

        @JvmStatic
        fun shouldApplyDefaults(host: TableEditorHost): Boolean = host.applyDefaults

        @JvmStatic
        fun setEditMode(host: TableEditorHost, on: Boolean) {
            host.editMode = on
        }
    }
}
