package unnamed

/**
 * A chooser request waiting for its answer, with the [token] its nested loop is keyed on.
 */
internal class PendingChooser(val chooser: ChooserRequest) {
    /**
     * A fresh object per request, so each nested loop has a key equal to no other.
     */
    val token: Any = Object()
}
