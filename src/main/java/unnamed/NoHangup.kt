package unnamed

/** No hangup. */
data object NoHangup : HangupState {
    // Prints as "None", not as the class name.
    override fun toString(): String = "None"
}
