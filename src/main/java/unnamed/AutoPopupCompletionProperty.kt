/*
 * Exposes the editor's auto-popup completion flag as a get/set pair.
 */
package unnamed

class AutoPopupCompletionProperty(private val codeEditor: CodeEditor2) {

    fun get(): Boolean = codeEditor.isAutoPopupCompletion

    fun set(v: Boolean) {
        codeEditor.isAutoPopupCompletion = v
    }

}
