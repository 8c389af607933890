/*
 * Function object passing a string to the pane's badgesOf and returning its list.
 */
package unnamed

private class BadgesOfRef(private val receiver: SourceEditorPane) : (String) -> List<*> {
    override fun invoke(s: String) = receiver.badgesOf(s)
}
