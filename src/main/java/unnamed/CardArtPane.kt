/*
 * Draws a fixed-size picture of two table icons joined by a dashed connector, and loops an
 * animation of the dashes along that connector. A boolean binding decides whether the timeline
 * plays. It combines whether the hosting window is showing, whether it is iconified, and the
 * caller's flag. A listener, plus one call at the end of init, turns each value of that binding
 * into play or pause.
 */
package unnamed

import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.binding.Bindings
import javafx.beans.binding.BooleanBinding
import javafx.beans.value.ObservableBooleanValue
import javafx.scene.Group
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.layout.Pane
import javafx.scene.shape.Circle
import javafx.scene.shape.Rectangle
import javafx.scene.shape.SVGPath
import javafx.stage.Stage
import javafx.util.Duration

class CardArtPane(listeningState: ObservableBooleanValue) : Pane() {

    companion object {
        private val cycleDuration = Duration.millis(1600.0)
    }

    private val dashPath = SVGPath().addStyleClasses("card-art-link")
    /**
     * The dash offset moves linearly from 0 to -12 in each 1600 ms cycle, so the dashes appear to
     * travel along the path.
     */
    private val dashTimeline = Timeline(
        KeyFrame(Duration.ZERO, KeyValue(dashPath.strokeDashOffsetProperty(), 0.0, Interpolator.LINEAR)),
        KeyFrame(cycleDuration, KeyValue(dashPath.strokeDashOffsetProperty(), -12.0, Interpolator.LINEAR))
    )
    /**
     * Kept in a field so that the binding stays alive as long as the pane, since its dependencies
     * reference it only weakly.
     */
    private val shouldAnimate: BooleanBinding

    init {
        styleClass += "card-art"
        dashPath.content = "M44.5 17H56v29h11.5"
        children += Group(
            createTableIcon(0.0, 0.0),
            createTableIcon(65.0, 29.0),
            dashPath,
            Circle(44.5, 17.0, 2.0).addStyleClasses("card-art-dot"),
            Circle(67.5, 46.0, 2.0).addStyleClasses("card-art-dot")
        )

        setMinSize(112.0, 64.0)
        setPrefSize(112.0, 64.0)
        setMaxSize(112.0, 64.0)
        isMouseTransparent = true

        dashTimeline.cycleCount = Timeline.INDEFINITE

        // Animate only while the window is shown, not iconified and the state flag is off
        val window = sceneProperty().flatMap(Scene::windowProperty)
        // A missing scene or window gives an empty value, which orElse turns into false. Windows
        // that are not Stages have no iconified state, so they count as not iconified.
        val isShowing = window.flatMap { it?.showingProperty() }.orElse(false)
        val isIconified = window.flatMap { (it as? Stage)?.iconifiedProperty() }.orElse(false)
        shouldAnimate = Bindings.createBooleanBinding(
            { isShowing.value && !isIconified.value && !listeningState.get() },
            isShowing, isIconified, listeningState
        )
        shouldAnimate.addListener { _, _, value ->
            setPlaying(value)
        }
        // The listener fires only on later changes, so the current value has to be applied once
        // here.
        setPlaying(shouldAnimate.get())
    }

    private fun setPlaying(playing: Boolean) {
        // Pausing, unlike stopping, keeps the current dash offset, so playback resumes where it
        // left off.
        if (playing) dashTimeline.play() else dashTimeline.pause()
    }

    private fun createTableIcon(x: Double, y: Double): Node {
        val table = Rectangle(2.5, 2.5, 42.0, 30.0).addStyleClasses("card-art-table")
        table.arcWidth = 8.0
        table.arcHeight = 8.0

        val header = SVGPath().addStyleClasses("card-art-header")
        header.content = "M6.5 2.5h34a4 4 0 0 1 4 4V10h-42V6.5a4 4 0 0 1 4-4z"

        val rows = SVGPath().addStyleClasses("card-art-rows")
        rows.content = "M8 17h22M8 24h16"

        return Group(table, header, rows).apply {
            translateX = x
            translateY = y
        }
    }
}
