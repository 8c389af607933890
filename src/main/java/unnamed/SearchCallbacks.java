/*
 * Callbacks to move to, extend to or replace at an offset, and to clear the selection.
 */
package unnamed;

public interface SearchCallbacks {

   void moveTo(int offset);

   void extendTo(int offset);

   void replaceAt(int offset);

   void clearSelection();
}
