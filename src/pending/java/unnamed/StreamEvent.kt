package unnamed

/** One item of a frame stream. */
sealed interface StreamEvent

/** Marks the end of the stream. */
object EndEvent : StreamEvent {
    /** The single instance, under the name the frame pool hands it out by. */
    @JvmField
    val END: EndEvent = this

    override fun toString(): String = "End"
}
