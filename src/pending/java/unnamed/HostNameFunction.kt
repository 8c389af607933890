package unnamed

// Supplies the current host name to the HostBoundCopy of the installation id.
internal object HostNameFunction : () -> String {
    /**
     * Evaluated on each call, so a renamed host is seen at once.
     */
    override fun invoke(): String = currentHostName()
}
