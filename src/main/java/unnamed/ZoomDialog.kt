/*
 * Shows a non-modal dialog whose only content is a vertical slider that sets a diagram's zoom,
 * from 10 to 190 percent. Building the dialog makes a window close request close it and shows it
 * at once.
 */
package unnamed

import javafx.beans.value.ObservableValue
import javafx.event.EventHandler
import javafx.geometry.Orientation
import javafx.scene.Node
import javafx.scene.control.Slider
import javafx.stage.Modality
import javafx.stage.WindowEvent
import kotlin.math.max

class ZoomDialog(private val settings: DiagramPane2) : ButtonTypeDialog(settings.workspace, Modality.NONE) {

    init {
        findScene(this).window.onCloseRequest = EventHandler { closeOnRequest(it) }
        showDialog()
    }

    /**
     * The slider works in percent, so a zoom of 1.25 starts it at 125.
     */
    override fun createContentPane() = Slider(10.0, 190.0, 100 * settings.zoom()).setNodeId("slider").apply {
        isShowTickMarks = true
        minorTickCount = 10
        isShowTickLabels = true
        majorTickUnit = 10.0
        blockIncrement = 5.0
        orientation = Orientation.VERTICAL
        prefHeight = 500.0
        valueProperty().addListener { observable, oldValue, newValue ->
            applyZoom(observable, oldValue, newValue)
        }
    }

    override fun createButtons(): Unit = Unit

    override fun apply() = CloseChoice.CLOSE

    private fun closeOnRequest(event: WindowEvent) = close()

    private fun applyZoom(value: ObservableValue<out Number>?, oldValue: Number?, newValue: Number) {
        // Each slider move turns the percent back into a factor, so 50 sets a zoom of 0.5.
        settings.setZoom(max(0.05, newValue.toDouble()) / 100.0)
    }

}
