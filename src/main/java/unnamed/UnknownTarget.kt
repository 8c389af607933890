package unnamed

/** A target of a kind that is not recognized. */
internal data class UnknownTarget(private val kind: String) : ObjectTarget {
    /**
     * Quotes the raw kind text so that it can be told apart in messages.
     */
    override fun toString(): String = "a target of the unknown kind \"$kind\""
}
