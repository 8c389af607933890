package unnamed

/**
 * The one instance of the off mode.
 */
data object AutoScrollOff : AutoScrollMode {
    // Prints as "Off", not as the class name.
    override fun toString(): String = "Off"
}
