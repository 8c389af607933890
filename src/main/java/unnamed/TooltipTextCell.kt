package unnamed

import javafx.scene.control.Tooltip

/**
 * Text cell for the flat changes tables: renders `textFn(item, status)` as the cell text and mirrors it
 * into a [Tooltip], so the full text stays reachable when the column is too narrow. Missing rows show
 * no text and carry no tooltip.
 */
class TooltipTextCell(
    private val textFn: (ObservableItem?, StatusRecord?) -> String?,
) : ValueTrackingCell() {
    /**
     * One tooltip per cell, reused for every row it shows.
     */
    private val tooltip = Tooltip()

    override fun updateCellContent(item: ObservableItem?, status: StatusRecord?) {
        // textFn is never called for empty or missing rows.
        val displayed = if (item == null || item.item.missing) null else textFn(item, status)
        setText(displayed)
        // A null text also clears the tooltip, so no stale text from a reused row remains.
        if (displayed == null) {
            setTooltip(null)
        } else {
            tooltip.text = displayed
            setTooltip(tooltip)
        }
    }
}
