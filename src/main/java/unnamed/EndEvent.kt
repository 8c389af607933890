package unnamed

/** Marks the end of the stream; every EndEvent is equal because the type carries no state. */
data object EndEvent : StreamEvent {
    override fun toString(): String = "End"
}
