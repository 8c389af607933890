package unnamed

sealed interface Progress {
    /**
     * A fraction of the whole.
     */
    val opacity: Double

    val count: Long
}
