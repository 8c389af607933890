package unnamed

/** Carries a started server together with the token it reported when it bound. */
internal class StartedServer(
    val server: ManagedRun,
    val token: String?,
)
