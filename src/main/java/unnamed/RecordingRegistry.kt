package unnamed

// Holds the live recordings and the one hook that flushes them.
class RecordingRegistry(private val registerHook: (Thread) -> Unit) {

    private val recordings = LinkedHashMap<String, FrameRecorder>()

    // Names claimed for writing out; a name is claimed at most once.
    private val claimed = HashSet<String>()

    /**
     * Only ever incremented, so names never repeat within one registry even after discards: first
     * call gives "recording-1".
     */
    private var counter = 0
    private var shutdownHookInstalled = false

    @Synchronized
    fun nextName(): String {
        counter++
        return "recording-$counter"
    }

    // The recording that would record what this request asks for, if there is one.
    @Synchronized
    fun findMatching(request: CaptureRequest): FrameRecorder? =
        recordings.values.firstOrNull { it.source.covers(request) }

    @Synchronized
    fun register(recorder: FrameRecorder) {
        // A new recording is refused when an existing one already covers its source, which keeps
        // each request matched by at most one recording.
        findMatching(recorder.source)?.let { existing ->
            error("recording ${recorder.name} would record what ${existing.name} already records")
        }
        if (recorder.name in recordings) error("recording ${recorder.name} is live already")
        recordings[recorder.name] = recorder
        // The hook is installed on the first register only; later registers, even after every
        // recording is discarded, add no second hook.
        if (!shutdownHookInstalled) {
            registerHook(Thread({ stopAll() }, "puppet-recordings-shutdown"))
            shutdownHookInstalled = true
        }
    }

    // Null when it is unknown or already claimed: both look the same to the caller.
    @Synchronized
    fun claim(name: String): FrameRecorder? = recordings[name]?.takeIf { claimed.add(name) }

    // Forgets the recording and its claim.
    @Synchronized
    fun discard(name: String) {
        recordings.remove(name)
        claimed.remove(name)
    }

    @Synchronized
    fun listUnclaimed(): List<FrameRecorder> = recordings.values.filter { it.name !in claimed }

    @Synchronized
    fun listUnclaimedKeys(): List<String> = recordings.keys.filter { it !in claimed }

    // Flushes every live recording: the list is copied under the lock and flushed outside it.
    fun stopAll() {
        // Flushing runs outside the lock, so a flush that calls back into the registry cannot
        // deadlock; recordings registered meanwhile are not flushed.
        val all = synchronized(this) { recordings.values.toList() }
        for (recording in all) recording.flush()
    }

    companion object
}
