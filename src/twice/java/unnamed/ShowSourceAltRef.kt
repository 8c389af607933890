/*
 * Function object handing each given source to the editor pane's showSource.
 */
package unnamed

private class ShowSourceAltRef(private val receiver: EditorPane) : (BiDataSource) -> Unit {
    override fun invoke(source: BiDataSource) = receiver.showSource(source)
}
