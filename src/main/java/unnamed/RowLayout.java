/*
 * Returns the first row index for a given character offset.
 */
package unnamed;

public interface RowLayout {

   int firstRowOf(int charOffset);
}
