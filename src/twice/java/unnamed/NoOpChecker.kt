/*
 * Fits the (CodeEditor2) -> Unit checker shape while leaving the editor and its errors untouched.
 */
package unnamed

object NoOpChecker : (CodeEditor2) -> Unit {
    fun checkNothing(editor: CodeEditor2) { } // Does nothing

    override fun invoke(editor: CodeEditor2) { checkNothing(editor) }
}
