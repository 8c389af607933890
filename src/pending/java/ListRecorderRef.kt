package unnamed

/**
 * Bound record method as a function value; the list is handed over as is, with nulls allowed.
 */
internal class ListRecorderRef(private val receiver: UnaddressedControlRecorder) : (List<Any?>) -> Unit  {
    fun record2(list: List<Any?>): Unit = receiver.record(list)
    override fun invoke(p1: List<Any?>): Unit =record2(p1)
}
