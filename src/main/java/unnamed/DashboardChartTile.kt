package unnamed

import javafx.geometry.Insets
import javafx.scene.input.MouseEvent
import javafx.scene.layout.StackPane

/**
 * A tile that draws a [BiChart], or shows a message in its place. A primary double-click invokes
 * [onOpen].
 */
class DashboardChartTile(
    val model: BiChart, val onOpen: () -> Unit
) : StackPane() {
    /**
     * Message keys are looked up in the localizer bound to this tile class.
     */
    private val messages = Localizer2(DashboardChartTile::class, this)
    /**
     * Set only while showChart is the last call, and cleared by showLoading and showResult.
     */
    var chartConfig: DataTable? = null
        private set

    init {
        styleClass += "dashboard-chart-tile"
        padding = Insets(4.0)
        addEventHandler(MouseEvent.MOUSE_CLICKED, ChartTileClickHandler(this))
        // Until a chart is shown, the tile shows the no-source message.
        showMessage("noSource")
    }

    /** Draws [data] as the tile's chart, or shows a message if no chart can be built from it. */
    fun showChart(data: DataTable) {
        // Kept even when no chart can be built from the data, so it still records the last data
        // given.
        chartConfig = data
        // A null from createChart means no chart could be made, which shows the no-numeric-column
        // message.
        ChartFactory.createChart(model, data)?.let {children.setAll(it)} ?: showMessage("noNumericColumn")
    }

    /** Shows the loading message. */
    fun showLoading() {
        chartConfig = null
        showMessage("loading")
    }

    /** Shows the status message described by [result]. */
    fun showResult(result: Completion) {
        chartConfig = null
        val status = describeLoadStatus(result, messages)
        showMessage(status.key, *status.args)
    }

    /**
     * Replaces all children with one wrapped, muted label, so any chart shown before is removed.
     */
    fun showMessage(key: String, vararg args: String) {
        children.setAll(messages.label(key, *args).also {
            // Mnemonic parsing is off so underscores in the message text stay visible.
            it.isMnemonicParsing = false
            it.isWrapText = true
            it.styleClass += "text-muted"
        })
    }
}
