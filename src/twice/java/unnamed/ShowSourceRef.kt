/*
 * Function object that passes its source argument to the editor pane's showSource.
 */
package unnamed

private class ShowSourceRef(private val receiver: EditorPane) : (BiDataSource) -> Unit {
    override fun invoke(source: BiDataSource) = receiver.showSource(source)
}
