package unnamed

import javafx.animation.Animation
import javafx.animation.Interpolator
import javafx.animation.RotateTransition
import javafx.geometry.Point3D
import javafx.scene.Group
import javafx.scene.PerspectiveCamera
import javafx.scene.SceneAntialiasing
import javafx.scene.SubScene
import javafx.scene.paint.Color
import javafx.scene.paint.PhongMaterial
import javafx.scene.shape.Box
import javafx.util.Duration

/**
 * The program's logo as a turning cube in a 3D [SubScene] ([shadowRoot]); the turning runs until [dispose].
 */
class LogoScene(size: Double = 160.0) {
    private val cube = Box(size / 2, size / 2, size / 2).apply {
        material = PhongMaterial(Color.web("#2f6fb5"))
        rotationAxis = Point3D(1.0, 1.0, 0.0)
    }
    private val turning = RotateTransition(Duration.seconds(12.0), cube).apply {
        byAngle = 360.0
        cycleCount = Animation.INDEFINITE
        interpolator = Interpolator.LINEAR
    }

    /** The node that shows the logo; its size may be bound, the cube stays in its middle. */
    val shadowRoot: SubScene = SubScene(Group(cube), size, size, true, SceneAntialiasing.BALANCED).apply {
        fill = Color.TRANSPARENT
        camera = PerspectiveCamera()
        styleClass.add("logo-scene")
        widthProperty().addListener { _, _, w -> cube.translateX = w.toDouble() / 2 }
        heightProperty().addListener { _, _, h -> cube.translateY = h.toDouble() / 2 }
    }

    init {
        cube.translateX = size / 2
        cube.translateY = size / 2
        turning.play()
    }

    /** Stops the turning; the scene shows the cube still. */
    fun dispose() {
        turning.stop()
    }
}
