package unnamed

/** The awaited condition does not hold yet. */
data class NotYetResult(val seen: String? = null) : Outcome {
    /**
     * seen is optional, and prints as null when nothing was observed.
     */
    override fun toString() = "NotYet(seen=$seen)"
}
