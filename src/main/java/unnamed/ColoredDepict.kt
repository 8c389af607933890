/*
 * Pairs a diagram depiction with the color to give it.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Depict

import javafx.scene.paint.Color

internal class ColoredDepict(val depict: Depict, val color: Color)
