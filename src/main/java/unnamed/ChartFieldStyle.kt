package unnamed

import javafx.scene.paint.Color

/** A chart field paired with its colour and visibility. */
internal class ChartFieldStyle(
    val definition: ChartField,
    val color: Color,
    val visible: Boolean,
)
