/*
 * Single-method contract that acts on a CodeEditor2 and a CompletionPopup, given a flag saying
 * whether a shortcut triggered it.
 */
package unnamed;

public interface EditorAction {

   void perform(CodeEditor2 editor, CompletionPopup popup, boolean isShortcut);
}
