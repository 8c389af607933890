/*
 * Binds PuppetSessionStarter.start as a function turning a PuppetServerRequest into the ManagedRun
 * that start returns.
 */
package unnamed

class ServerStarterRef(private val receiver: PuppetSessionStarter) : (PuppetServerRequest) -> ManagedRun  {
    fun start2(request: PuppetServerRequest): ManagedRun = receiver.start(request)
    override fun invoke(p1: PuppetServerRequest): ManagedRun =start2(p1)
}
