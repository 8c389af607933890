package unnamed

/** The awaited condition matched. */
data class MatchedResult(val seen: String? = null) : Outcome {
    /**
     * seen is optional, and prints as null when nothing was observed.
     */
    override fun toString() = "Matched(seen=$seen)"
}
