package unnamed

/** A profile name that could not be used; [reason] says why. */
data class InvalidProfileResult(val reason: String) : ItemState {
    override fun toString(): String = "Invalid(reason=$reason)"
}
