/*
 * Single-method callback asking its implementer to refresh its style classes.
 */
package unnamed;

public interface TipCallback {
   void updateStyleClasses();
}
