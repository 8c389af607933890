package unnamed

import javafx.scene.Node
import javafx.scene.control.Button

/** A palette button for a widget kind; its preferred height is always measured at the tile width. */
internal class PaletteKindButton(text: String, graphic: Node) : Button(text, graphic)
{
    /**
     * Measuring at a fixed 84 keeps the wrapped height equal to the one the tile grid lays out.
     */
    override fun computePrefHeight(width: Double) = super.computePrefHeight(84.0)
}
