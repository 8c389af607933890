package unnamed

import javafx.scene.layout.Region

/**
 * The size a component asks for before the user resizes its window.
 */
object ComponentSizing {
    fun setDefaultSizeForComponent(component: Region, width: Double, height: Double) {
        component.setPrefSize(width, height)
    }
}
