package unnamed

import java.time.Instant
import java.time.InstantSource
import java.util.concurrent.CopyOnWriteArrayList
import org.apache.logging.log4j.LogManager

/**
 * Owns the running server, lets it be restarted (on another port) or stopped, and reports state.
 *
 * Every start and stop runs under [operationLock], so two of them can't get their server work
 * interleaved. `runner` executes each queued start.
 *
 * Safe to call from any thread: `stateLock` guards the state and `listeners` is thread-safe.
 * Listener notifications are delivered outside that lock.
 *
 * @property serverFactory builds (but does not start) the server for a given port.
 * @property isPro reads the Pro-license flag, consulted on every state derivation so [state] is
 *   either [ServingWithoutProState] or [ServingState].
 * @property lastCallSupplier returns the time of the server's most recent MCP tool call, or `null`.
 *   Read after every successful start, never for a failed attempt.
 * @property nowSupplier returns the time of the MCP agent's latest call activity, or `null`, folded
 *   into the last-call time after every start and on every close event.
 */
internal class ServerLifecycle(
    private val serverFactory: (port: Int) -> McpHttpServer,
    private val isPro: () -> Boolean,
    registerOnOpen: (() -> Unit) -> Unit,
    private val lastCallSupplier: () -> Instant?,
    private val nowSupplier: () -> Instant?,
    registerOnClose: (() -> Unit) -> Unit,
    private val clock: InstantSource,
    private val runner: (Runnable) -> Unit,
) : Indicator {
    /**
     * Created lazily, so the logging service is looked up only when a first message is written.
     */
    companion object {
        private val logger by lazy { ServiceLogger(LogManager.getLogger(classNameOf(ServerLifecycle::class.java))) }

        /** The start of the latest call in [result] (its calls are in start order) made by `McpAgent`, or `null` if there is none. */
        fun lastCallOf(result: JournalLoadResult): Instant? =
            result.calls
                .lastOrNull { it.consumer == CallerRole.McpAgent.name }
                ?.startedAt
    }

    /** The currently bound server and the port it listens on. */
    private class RunningServer(private val server: McpHttpServer, private val port: Int) {
        fun getServer(): McpHttpServer = server

        fun getPort() = port
    }

    /** Serializes every start and stop so two can't interleave their server work. */
    private val operationLock = Any()

    /** Guards the mutable state below. */
    private val stateLock = Any()

    /**
     * Non-null only after a successful start. A stop clears it, and so does a start whose own
     * generation is still current when it ends without applying.
     */
    private var running: RunningServer? = null

    private var lastFailure: FailedState? = null

    /** The time of the server's most recent MCP tool call; it never moves backward (see [latestOf]). */
    private var lastCall: Instant? = null

    /** Token for the current managed transition. A stop advances it, so a start queued before the
     *  stop does not run later and silently reverse the user's decision. */
    private var generation: Long = 0

    /** The derived state, read and written only under [stateLock]. */
    private var state: IndicatorState = IndicatorState.Off
    /**
     * True from beginStart until applyStart, resetState or stopIfGeneration clears it. While it is
     * true, further starts are ignored.
     */
    private var starting = false
    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    /**
     * The open hook only re-derives the state. The close hook also folds the current time into
     * lastCall.
     */
    init {
        registerOnOpen { requestRefresh() }
        registerOnClose { captureNow() }
    }

    override fun getState(): IndicatorState = synchronized(stateLock) { state }
    override val active: Boolean
        get() = synchronized(stateLock) { starting }

    /** Starts, asynchronously, on [port]; does nothing while a start is already in progress. */
    override fun start(port: Int) {
        beginStart(port)
    }

    /** Starts again on [level] unless the server is off and no start is in progress. */
    override fun setLevel(level: Int) {
        if (!synchronized(stateLock) { state == IndicatorState.Off && !starting })
            beginStart(level)
    }

    /** Retries the start on the port of the last failed attempt, if there is one. */
    override fun reset() {
        val port = synchronized(stateLock) { lastFailure?.port }
        if (port != null) beginStart(port)
    }

    override fun stop() {
        synchronized(operationLock) {
            // running is read under stateLock but stopped outside it, so the state lock is never
            // held during server I/O.
            synchronized(stateLock) { running }?.getServer()?.stop()
            refreshState { resetState() }
        }
        // Listeners are told of an explicit stop even if the derived state did not change.
        notifyListeners()
    }

    override fun setOnOpen(listener: () -> Unit) {
        listeners.add(listener)
    }

    override fun setOnClose(listener: () -> Unit) {
        listeners.remove(listener)
    }

    private fun beginStart(port: Int) {
        val generation = synchronized(stateLock) {
            // A start requested while another is pending returns here without queuing. Each queued
            // start gets its own generation token.
            if (starting) return
            starting = true
            ++this.generation
        }
        // Listeners are told before the start runs, so they can already see active as true.
        notifyListeners()
        runner(Runnable { runStart(port, generation) })
    }

    private fun runStart(port: Int, generation: Long) {
        synchronized(operationLock) {
            // A stop since this start was queued has advanced generation, so this start is
            // dropped.
            if (synchronized(stateLock) { this.generation != generation }) return
            try {
                attemptStart(port)
            } finally {
                // This also runs if attemptStart threw before applyStart. starting is cleared only
                // when no newer transition has taken over.
                refreshState { stopIfGeneration(generation) }
                notifyListeners()
            }
        }
        // Runs after operationLock is released. It notifies only if something changed since the
        // refresh just above.
        notifyIfChanged()
    }

    private fun attemptStart(port: Int) {
        // Stop first (even when the new start will fail): a bound server must be released before
        // the new one binds.
        synchronized(stateLock) { running }?.let { closeServer(it.getServer(), "the server on port ${it.getPort()}") }
        val result = createServer(port)
        // The journal is read only when the server actually started.
        val lastCall = if (result.getAction() != null) readLastCallTime() else null
        val now = nowSupplier()
        refreshState { applyStart(result, lastCall, now, port) }
    }

    private fun readLastCallTime(): Instant? =
        try {
            lastCallSupplier()
        } catch (ex: Exception) {
            logger.warn(ex) { lastCallReadFailureMessage() }
            null
        }

    private fun createServer(port: Int): ActionBinding {
        // Taken before the factory runs, so FailedState records when the attempt began.
        val startInstant = clock.instant()
        // Declared outside the try, so a server that was built but failed to start can still be
        // closed.
        var httpServer: McpHttpServer? = null
        return try {
            httpServer = serverFactory(port)
            httpServer.start()
            ActionBinding(httpServer, null)
        } catch (ex: Exception) {
            ActionBinding(null, recordFailure(ex, port, startInstant, httpServer))
        } catch (ex: LinkageError) {
            // Linkage failures are Errors, not Exceptions: catching them turns a bad artifact
            // into the failure state like any other start problem.
            ActionBinding(null, recordFailure(ex, port, startInstant, httpServer))
        }
    }

    private fun recordFailure(ex: Throwable, port: Int, attemptedAt: Instant, server: McpHttpServer?): FailedState {
        logger.warn(ex) { startFailureMessage(port) }
        server?.let { closeServer(it, "what a failed start opened") }
        return FailedState(
            attemptedAt = attemptedAt,
            port = port,
            cause = PortProbeResult.classify(ex),
        )
    }

    /**
     * A failing stop is logged and swallowed, so a new start still proceeds.
     */
    private fun closeServer(server: McpHttpServer, what: String) {
        try {
            server.stop()
        } catch (ex: Exception) {
            logger.warn(ex) { stopFailureMessage(what) }
        }
    }

    private fun applyStart(result: ActionBinding, lastCall: Instant?, now: Instant?, port: Int) {
        running = result.getAction()?.let { RunningServer(it, port) }
        lastFailure = result.getHandler()
        // Example: stored 10:00, journal 09:58, now 10:05 gives 10:05. The value never moves
        // earlier.
        this.lastCall = latestOf(latestOf(this.lastCall, lastCall), now)
        starting = false
    }

    /** Runs [mutation] under the state lock, re-derives [state] and returns it together with the
     *  starting flag. */
    private fun refreshState(mutation: () -> Unit): Pair<IndicatorState, Boolean> {
        // Read before taking stateLock, so the lock is not held while the license is queried.
        val pro = isPro()
        // The license flag was read outside the lock. The mutation and the derivation happen
        // atomically.
        return synchronized(stateLock) {
            mutation()
            val currentRunning = running
            state = when {
                currentRunning != null && pro -> ServingState(currentRunning.getPort(), lastCall)
                currentRunning != null -> ServingWithoutProState(currentRunning.getPort(), lastCall)
                else -> lastFailure ?: IndicatorState.Off
            }
            // notifyIfChanged compares this pair, so it relies on the equals of the state classes.
            Pair(state, starting)
        }
    }

    private fun notifyIfChanged(mutation: () -> Unit = {}) {
        val before = synchronized(stateLock) { Pair(state, starting) }
        // refreshState re-derives even when the mutation is empty, so a change in isPro alone is
        // caught here.
        if (before != refreshState(mutation)) notifyListeners()
    }

    private fun notifyListeners() {
        for (listener in listeners) {
            try {
                listener()
            } catch (ex: Exception) {
                // A failing listener must not keep the ones after it from being notified.
                logger.error(ex) { listenerFailureMessage() }
            }
        }
    }

    /** The newer of [a] and [b], or whichever is non-null when only one is. */
    private fun latestOf(a: Instant?, b: Instant?): Instant? = when {
        a == null -> b
        b == null -> a
        else -> maxOf(a, b)
    }

    /** Re-derives the state and notifies listeners only on a change. */
    private fun requestRefresh() {
        notifyIfChanged()
    }

    private fun captureNow() {
        val now = nowSupplier()
        notifyIfChanged { recordLastCall(now) }
    }

    /** Folds [now] (see [captureNow]) into [lastCall] without moving it backward. */
    private fun recordLastCall(now: Instant?) {
        lastCall = latestOf(lastCall, now)
    }

    private fun resetState() {
        // Invalidates any start that is queued but not yet run.
        generation++
        starting = false
        running = null
        lastFailure = null
    }

    private fun stopIfGeneration(generation: Long) {
        // Leaves the state alone when a stop or a newer start has moved generation on.
        if (starting && this.generation == generation) {
            starting = false
            running = null
        }
    }

    private fun startFailureMessage(port: Int): String =
        "the DbSchema MCP server couldn't start listening on 127.0.0.1:$port"

    private fun stopFailureMessage(what: String): String =
        "the DbSchema MCP server couldn't stop $what"

    private fun lastCallReadFailureMessage(): String =
        "the DbSchema MCP server couldn't read the time of its last call from the tool-call journal"

    private fun listenerFailureMessage(): String =
        "a listener of the DbSchema MCP server's state threw while it was told of a change"
}
