/*
 * Sealed: only moved, extended and cleared selection events exist.
 */
package unnamed;

public sealed interface SelectionEvent permits SelectionMoved, SelectionExtended, SelectionCleared {
}
