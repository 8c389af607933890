/*
 * Single-method callback that is handed a CodeEditor2 instance through attach.
 */
package unnamed;

public interface EditorAttachListener {

   void attach(CodeEditor2 editor);
}
