package unnamed

import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import org.apache.logging.log4j.LogManager

/**
 * Records frames on a tick schedule: each due tick grabs a frame from [frameSource]
 * and publishes it to [frameBuffer], and a separate task drains the buffer into
 * [frameSink].
 *
 * Ticks missed since the previous grab are delivered as repeats of the next grab.
 * A grab that fails, or finds no free buffer, stops the recording.
 */
class FrameRecorder(
	val name: String,
	val source: CaptureRequest,
	val settings: CaptureSettings,
	private val frameSource: EncodedFrame,
	private val frameSink: FrameSink,
	private val frameBuffer: FramePool,
	private val tickSource: FrameSource,
	private val clock: () -> Long,
	private val scheduler: (String, Runnable) -> Finishable,
) {


	/** The grab interval, on the nanosecond axis the ticks arrive on. */
	private val frameIntervalNanos = 1_000_000_000L / settings.fps

	// written by onTick alone
	private var nextDueTime: Long? = null
	private val started = AtomicBoolean(false)
	private val running = AtomicBoolean(false)

	// set by start
	@Volatile
	private var startNanos = 0L

	// written once, by the stop that runs first
	@Volatile
	private var stopNanos = 0L

	// touched by start and stop alone
	@Volatile
	private var subscription: Subscription? = null

	// why a grab failed
	@Volatile
	private var failure: Throwable? = null

	// set when a grab found no free buffer
	@Volatile
	private var stoppedEarly = false

	// the repeat run that exhausted the buffer, if any
	@Volatile
	private var gap: TimeWindow? = null


	/** The repeat count of each recent grab, by slot. */
	private val grabCounts = IntArray(frameBuffer.capacity)

	/** The tick time of each recent grab, by slot. */
	private val grabTimes = LongArray(frameBuffer.capacity)
	private var grabIndex = 0L


	// the drain task
	@Volatile
	private var task: Finishable? = null

	// frames written to the sink
	@Volatile
	var frameCount = 0
		private set

	// of those, repeats of an earlier grab
	@Volatile
	private var lateCount = 0

	@Volatile
	private var sinkFailure: Throwable? = null

	// frames published, repeats included
	@Volatile
	var deliveredFrames = 0
		private set


	val isActive: Boolean get() = (running.get() && (sinkFailure == null))


	/** Null while the recording is active. */
	val stats: Clip? get() = if (isActive) null else Clip(frameCount, sinkFailure, failure, stoppedEarly)


	/**
	 * Grabs up to three frames before the capture starts and hands their buffers
	 * straight back to the pool.
	 */
	fun warmUp() {
		if (started.get()) {
			throw IllegalStateException("recording $name was warmed up after its capture started")
		}
		for (grab in 1 until 4) {
			val frame = try {
				frameSource.bytes()
			} catch (declined: RuntimeException) {
				logger.debug(declined) { "recording $name: the warm-up stopped at grab $grab, whose frame could not be taken" }
				return
			}
			if (frame == null) {
				return
			}
			frameBuffer.release(frame)
		}
	}


	fun start() {
		check(started.compareAndSet(false, true)) { "recording $name was started already" }
		startNanos = clock()
		running.set(true)
		task = scheduler("puppet-recording-$name", Runnable { drainQueue() })
		subscription = tickSource.subscribe(::onTick)
	}


	/**
	 * Grabs a frame once [now] reaches the next due time; every interval missed
	 * since then counts as a repeat of that grab.
	 */
	fun onTick(now: Long) {
		if (!running.get()) {
			return
		}
		val due = nextDueTime
		if ((due != null) && (now < due)) {
			return
		}
		// Example: at 30 fps the interval is 33,333,333 ns; a tick 70 ms past due gives 70,000,000
		// / 33,333,333 + 1 = 3 grabs, one grab with 2 repeats.
		val grabs = if (due == null) 1L else (((now - due) / frameIntervalNanos) + 1)
		// The repeat count is capped so a very long stall cannot overflow the Int.
		recordGrab(now, (grabs - 1).coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
		// The next due time stays on the original grid instead of drifting to the tick time.
		nextDueTime = (due ?: now) + (grabs * frameIntervalNanos)
	}


	/**
	 * Stops grabbing and ends the drain by publishing the end marker; only the
	 * first call has an effect.
	 */
	fun stop() {
		if (!running.compareAndSet(true, false)) {
			return
		}
		stopNanos = clock()
		try {
			subscription?.cancel()
		} catch (reentered: IllegalStateException) { // the end marker is published regardless
		}
		subscription = null
		// The end marker is what ends the drain loop; without it finish would wait until its
		// deadline.
		frameBuffer.publish(EndEvent)
	}


	fun finish(timeout: java.time.Duration): RecordingResult {
		stop()
		// Both waits share one deadline, so the total wait stays bounded by the timeout apart from
		// the grace period.
		val deadline = clock() + timeout.toNanos()
		val task = this.task
		// a drain still running at the deadline gets the sink finished and one more grace period
		val ended = task?.awaitEnd(remaining(deadline)) ?: true
		if (!ended) {
			frameSink.finish()
			task?.awaitEnd(warmUpTimeout)
		}
		val probe = frameSink.awaitEvent(remaining(deadline))
		// A stop that never ran leaves stopNanos at 0; here stop() has always run first, so the
		// duration is measured.
		val result = RecordingResult(frameCount, lateCount, java.time.Duration.ofNanos(stopNanos - startNanos), probe, sinkFailure, failure, stoppedEarly, ended.not(), gap)
		return result
	}


	/**
	 * Finishes the sink.
	 */
	fun flush() {
		frameSink.finish()
	}


	/** The time left until [deadline], never negative. */
	private fun remaining(deadline: Long): java.time.Duration {
		return java.time.Duration.ofNanos((deadline - clock()).coerceAtLeast(0L))
	}


	private fun recordGrab(now: Long, grabs: Int) {
		val frame = try {
			frameSource.bytes()
		} catch (declined: RuntimeException) { // a frame could not be taken
			failure = declined
			logger.warn(declined) { "recording $name stops after $frameCount frames: a frame could not be taken" }
			stop()
			return
		}
		if (frame == null) { // no free buffer: the frame is lost
			// The gap is built before stop so it reflects the grabs recorded up to the lost frame.
			gap = buildGap(now)
			stoppedEarly = true
			logger.warn { "recording $name stops after $frameCount frames: every buffer was in flight, so a frame was lost" }
			stop()
			return
		}
		frameBuffer.publish(RawFrame(frame, grabs))
		// the grab counts once, plus once for every repeat
		deliveredFrames += 1 + grabs
		// Slots form a ring of capacity entries, so only the most recent grabs are kept.
		val slot = (grabIndex % frameBuffer.capacity).toInt()
		grabCounts[slot] = grabs
		grabTimes[slot] = now
		grabIndex++
	}


	private fun deliver(frame: RawFrame) {
		// The range is inclusive, so a frame with length n is written n + 1 times, one original
		// plus n repeats.
		for (copy in 0..frame.length) {
			if (sinkFailure != null) {
				return
			}
			try {
				frameSink.writeFrame(frame.bytes)
			} catch (defect: Exception) { // the sink failed: nothing more is written to it
				sinkFailure = defect
				logger.debug(defect) { "recording $name: the sink stopped taking frames after $frameCount" }
				return
			}
			frameCount++
			if (copy > 0) {
				lateCount++
			}
		}
	}


	/**
	 * The longest repeat run among the grabs still recorded, or null when it
	 * stays below the buffer's capacity.
	 */
	private fun buildGap(now: Long): TimeWindow? {
		var largest = -1
		var startedAt = 0L
		val stillTaken = min(grabIndex, frameBuffer.capacity.toLong()).toInt()
		for (age in stillTaken downTo 1) {
			val slot = ((grabIndex - age) % frameBuffer.capacity).toInt()
			// The oldest slots are visited first, and a strict greater-than keeps the first
			// maximum found.
			if (grabCounts[slot] > largest) { // ties favor the oldest window
				largest = grabCounts[slot]
				startedAt = grabTimes[slot]
			}
		}
		// A run shorter than the capacity is not reported as the cause of buffer exhaustion.
		if (largest < frameBuffer.capacity) {
			return null
		}
		return TimeWindow(java.time.Duration.ofNanos(largest * frameIntervalNanos), java.time.Duration.ofNanos(now - startedAt))
	}


	/** The flow draining into the sink, on the drain task, until the end marker. */
	private fun drainQueue() {
		while (true) {
			when (val next = try {
				frameBuffer.nextFrame()
			} catch (interrupted: InterruptedException) {
				Thread.currentThread().interrupt()
				return
			}) {
				EndEvent -> return
				is RawFrame -> {
					deliver(next)
					// The buffer goes back to the pool even when the sink failed, so grabs keep
					// finding free buffers.
					frameBuffer.release(next.bytes)
				}
			}
		}
	}


	companion object {

		/** How long the drain gets to end once the sink was finished. */
		val warmUpTimeout: Duration = Duration.ofSeconds(5)

		private val logger by lazy { ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java))) }


	}


}
