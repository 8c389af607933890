package unnamed

/**
 * Bound record method as a function value; the list is handed over as is.
 */
internal class ListRecorderRef(private val receiver: UnaddressedControlRecorder) : (List<UnaddressedControl>) -> Unit  {
    fun record2(list: List<UnaddressedControl>): Unit = receiver.record(list)
    override fun invoke(p1: List<UnaddressedControl>): Unit =record2(p1)
}
