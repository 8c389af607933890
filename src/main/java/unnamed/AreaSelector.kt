package unnamed

import java.nio.file.Path
import javafx.animation.PauseTransition
import javafx.geometry.Rectangle2D
import javafx.scene.Cursor
import javafx.scene.Scene
import javafx.scene.input.KeyCode
import javafx.scene.layout.Pane
import javafx.scene.paint.Color
import javafx.scene.robot.Robot
import javafx.scene.shape.Rectangle
import javafx.stage.Screen
import javafx.stage.Stage
import javafx.stage.StageStyle
import javafx.stage.Window
import javafx.util.Duration
import org.apache.logging.log4j.LogManager

/**
 * A see-through window over [screen] in which the user drags a rectangle; the screen area under
 * it is saved as a PNG in [directory] ([capturedFile]) and the window hides. Escape, or a click
 * without a drag, hides it with nothing captured.
 */
class AreaSelector(private val screen: Screen, private val directory: Path) : Stage(StageStyle.TRANSPARENT) {
    private var captured: Path? = null
    private val selection = Rectangle().apply {
        fill = Color.color(0.2, 0.5, 1.0, 0.15)
        stroke = Color.DODGERBLUE
    }
    private val root = Pane(selection).apply {
        style = "-fx-background-color: rgba(0, 0, 0, 0.25);"
        cursor = Cursor.CROSSHAIR
    }
    private var startX = 0.0
    private var startY = 0.0

    /** The PNG of the selected area; null when nothing was captured. */
    fun capturedFile(): Path? = captured

    init {
        val bounds = screen.bounds
        x = bounds.minX
        y = bounds.minY
        width = bounds.width
        height = bounds.height
        isAlwaysOnTop = true
        root.setOnMousePressed {
            startX = it.x
            startY = it.y
            select(it.x, it.y)
        }
        root.setOnMouseDragged { select(it.x, it.y) }
        root.setOnMouseReleased {
            select(it.x, it.y)
            if (selection.width < 2 || selection.height < 2) hide() else captureSelection()
        }
        scene = Scene(root, Color.TRANSPARENT).apply {
            setOnKeyPressed { if (it.code == KeyCode.ESCAPE) hide() }
        }
    }

    private fun select(toX: Double, toY: Double) {
        selection.x = minOf(startX, toX)
        selection.y = minOf(startY, toY)
        selection.width = kotlin.math.abs(toX - startX)
        selection.height = kotlin.math.abs(toY - startY)
    }

    /**
     * The overlay is made invisible first and the screen is read on a later pulse, so the shade
     * and the rectangle are not in the picture.
     */
    private fun captureSelection() {
        val area = Rectangle2D(x + selection.x, y + selection.y, selection.width, selection.height)
        root.opacity = 0.0
        PauseTransition(Duration.millis(150.0)).apply {
            setOnFinished {
                try {
                    val file = directory.resolve("area-${System.currentTimeMillis()}.png")
                    if (writePng(Robot().getScreenCapture(null, area), file)) captured = file
                } catch (e: Exception) {
                    logger.error(e) { "Could not capture the selected screen area" }
                }
                hide()
            }
            play()
        }
    }

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(AreaSelector::class.java)))
    }
}

/** The screen that shows most of this window; the primary screen when none does. */
fun Window.currentScreen(): Screen =
    Screen.getScreensForRectangle(x, y, width, height).firstOrNull() ?: Screen.getPrimary()
