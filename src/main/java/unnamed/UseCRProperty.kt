/*
 * Exposes the editor's isUseCR flag as a get/set pair.
 */
package unnamed

class UseCRProperty(private val codeEditor: CodeEditor2) {

    fun get(): Boolean = codeEditor.isUseCR

    fun set(v: Boolean) {
        codeEditor.isUseCR = v
    }

}
