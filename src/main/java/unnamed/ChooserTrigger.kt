package unnamed

/**
 * A [ViewChange] carrying a chooser [request].
 */
data class ChooserTrigger(val request: ChooserRequest) : ViewChange {
    /**
     * Prints the request only, under a short label.
     */
    override fun toString(): String = "Chooser(request=$request)"
}
