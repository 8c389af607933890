/*
 * Caret kinds are closed to two: a line-and-column position or a selection.
 */
package unnamed;

public sealed interface Caret permits LineColumnCaret, Selection {

}
