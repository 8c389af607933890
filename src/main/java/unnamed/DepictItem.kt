package unnamed

import com.alravia.dbschema.diagram.model.Depict
import javafx.scene.paint.Color

/** A diagram entity with its current position and color. */
internal class DepictItem(
    val depict: Depict,
    val positionX: Double,
    val positionY: Double,
    val color: Color
)
