package unnamed

// Supplies the current host name to the HostBoundCopy of the installation id.
internal object HostNameFunction : () -> String? {
    override fun invoke(): String? = HostName.getHostName2()
}

