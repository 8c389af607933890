/*
 * Builds a rectangle inset evenly on all sides by a fraction of the given width and height.
 */
package unnamed;

import javafx.geometry.Rectangle2D;

import kotlin.ranges.RangesKt;

public final class FractionalInsetKt {
   public static final Rectangle2D fractionalInset(double fraction, double width, double height) {
      // Fraction is clamped to 0..1; e.g. 0.2 on 100 by 50 gives dx 10, dy 5 and rectangle (10, 5,
      // 80, 40).
      double f = RangesKt.coerceIn(fraction, 0.0, 1.0);
      double dx = f * width / 2;
      double dy = f * height / 2;
      return new Rectangle2D(dx, dy, width - 2 * dx, height - 2 * dy);
   }
}
