/*
 * Converts between character offsets and horizontal positions in a row, and reports a position.
 */
package unnamed;

public interface GlyphMetrics {

   double offsetOf(int charOffset);

   int indexAt(double xInRow, boolean resolveToLeading);

   double getPosition();
}
