package unnamed

/**
 * Bound start method as a function from a request to a listening server.
 */
class ServerStarterRef(private val receiver: PuppetSessionStarter) : (PuppetServerRequest) -> ListeningPuppetServer  {
    fun start2(request: PuppetServerRequest): ListeningPuppetServer = receiver.start(request)
    override fun invoke(p1: PuppetServerRequest): ListeningPuppetServer =start2(p1)
}
