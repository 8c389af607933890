/*
 * Reports a width for a given character offset.
 */
package unnamed;

public interface GlyphWidthProvider {

   double widthOf(int charOffset);
}
