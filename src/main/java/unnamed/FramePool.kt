package unnamed

import java.time.Duration
import java.util.concurrent.ArrayBlockingQueue

/**
 * A fixed number of equally sized frame buffers that are lent out to be filled, and the queue that
 * carries filled frames and events to the encoder.
 */
class FramePool(
    frameBytes: Int,
    val capacity: Int,
) {
    /**
     * Holds every buffer not lent out; it starts full, so its bound is never exceeded by returning
     * buffers.
     */
    private val freeBuffers: ArrayBlockingQueue<ByteArray> = ArrayBlockingQueue(capacity)

    /**
     * One slot more than [borrow] ever hands out. Frames and events share it.
     */
    private val filledFrames: ArrayBlockingQueue<StreamEvent> = ArrayBlockingQueue(capacity + 1)

    init {
        require(frameBytes > 0) {
            "a frame pool needs frames of at least one byte, and was given $frameBytes"
        }
        require(capacity > 0) { "a frame pool needs at least one buffer, and was given $capacity" }
        repeat(capacity) { freeBuffers.add(ByteArray(frameBytes)) }
    }

    /** The next frame to fill, or null while everything has been lent out. */
    fun borrow(): ByteArray? = freeBuffers.poll()

    /** Queues [event] for the encoder; throws when the queue is full. */
    fun publish(event: StreamEvent) {
        // add, not put: a full queue throws at once rather than blocking the producer.
        filledFrames.add(event)
    }

    /** The next frame or event the encoder can have, blocking until there is one. */
    fun nextFrame(): StreamEvent = filledFrames.take()

    /** Returns [bytes] to be borrowed again. */
    fun release(bytes: ByteArray) {
        // Throws if more buffers come back than the pool holds.
        freeBuffers.add(bytes)
    }

    companion object {
        /** How long the encoder is waited for; the pool is sized to cover it. */
        val waitTimeout: Duration = Duration.ofSeconds(2)
    }
}
