package unnamed

/**
 * When [runIfChanged] is given true and [condition] returns false,
 * runs [onReject] and then [onAccept].
 */
class GuardedAction (
    private val condition: () -> Boolean,
    private val onAccept: ()  -> Unit,
    private val onReject: () -> Unit
) {
    /**
     * Does nothing when changed is false or the condition holds; onReject always runs before
     * onAccept.
     */
    fun runIfChanged (changed:Boolean) {
        if ( changed && !condition()) {
            onReject()
            onAccept()
        }
    }

}
