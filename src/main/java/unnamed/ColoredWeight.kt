/*
 * Pairs an IconFactory2 item with an AWT color and a weight defaulting to zero.
 */
package unnamed

import java.awt.Color

class ColoredWeight(val item: IconFactory2, val color: Color, val weight: Double = 0.0)
