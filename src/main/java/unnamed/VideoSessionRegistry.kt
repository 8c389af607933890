/*
 * Tracks at most one current video session and the claim that comes before it. A caller first
 * takes a name from claimName, then either registers the started session or cancels the claim.
 * Closing is marked with beginClose and finished with unregister. All state is read and written
 * under the registry's monitor, but stopCurrent halts the session outside it. The first
 * registration hands a shutdown thread to the sink, and that thread stops whatever session is
 * current when it runs.
 */
package unnamed

import java.time.Duration

class VideoSessionRegistry(private val threadSink: (Thread) -> Unit) : ContextHolder {

    private var current: PuppetVideoSession? = null
    private var claimPending = false
    private var closed = false
    private var claimCounter = 0
    private var hookInstalled = false

    @get:Synchronized
    val currentSession: PuppetVideoSession?
        get() = current

    @get:Synchronized
    override val context: PuppetVideoSession?
        get() = if (closed) null else current

    @get:Synchronized
    val closedSession: PuppetVideoSession?
        get() = if (closed) current else null

    @Synchronized
    fun claimName(): String? {
        // A claim fails while a session or another claim exists; names count up: session-1,
        // session-2.
        if (current != null || claimPending) return null
        claimPending = true
        claimCounter++
        return "session-$claimCounter"
    }

    // The shutdown thread is handed to the sink only on the first registration.
    @Synchronized
    fun register(session: PuppetVideoSession) {
        check(claimPending) { "session ${session.sessionId} was recorded as started without a start claim" }
        current = session
        claimPending = false
        closed = false
        if (!hookInstalled) {
            threadSink(Thread({ stopFromHook(this) }, "puppet-video-session-shutdown"))
            hookInstalled = true
        }
    }

    @Synchronized
    fun cancelClaim() {
        claimPending = false
    }

    @Synchronized
    fun beginClose(session: PuppetVideoSession): Boolean {
        // Only the first close of the current session returns true.
        if (current !== session || closed) return false
        closed = true
        return true
    }

    @Synchronized
    fun unregister(session: PuppetVideoSession) {
        if (current === session) {
            current = null
            closed = false
        }
    }

    fun stopCurrent() {
        val session = synchronized(this) { current } ?: return
        session.halt()
        session.captureFor(STOP_TIMEOUT)
    }

    private fun stopFromHook(registry: VideoSessionRegistry) {
        registry.stopCurrent()
    }

    companion object {
        private val STOP_TIMEOUT: Duration = Duration.ofSeconds(30)
    }
}
