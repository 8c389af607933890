package unnamed

/** What a result grid ([RecordTableView]) asks of the pane that owns it. */
interface ResultTableModel {
    /** The rows and columns the grid shows. */
    val model: ExportTask

    /** The texts and actions of the grid's menus. */
    fun getBundle(): Localizer2

    /** The selected row changed to [refresh]. */
    fun onRefresh(refresh: RowValues?)

    /** The focused cell changed; [payload] is its value. */
    fun onNotify(payload: Any?)
}
