/*
 * Sealed: only UnitEditor, DiagramEditor, ScriptEditor and CodeEditor may implement it directly.
 */
package unnamed;

public sealed interface Outcome4 permits UnitEditor, DiagramEditor, ScriptEditor, CodeEditor {
}
