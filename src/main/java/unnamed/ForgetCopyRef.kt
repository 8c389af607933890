package unnamed

/** Bound reference to [DashboardCanvas.forgetCopy], handed to each table tile. */
internal class ForgetCopyRef(
    private val receiver: DashboardCanvas,
) : (BiTableCopy) -> Unit {

    fun invokeForgetCopy(tableCopy: BiTableCopy) {
        receiver.forgetCopy(tableCopy)
    }

    override fun invoke(tableCopy: BiTableCopy) {
        invokeForgetCopy(tableCopy)
    }
}
