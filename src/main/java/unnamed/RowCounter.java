/*
 * Returns how many rows the given line occupies.
 */
package unnamed;

public interface RowCounter {

   int rowsOf(int line);
}
