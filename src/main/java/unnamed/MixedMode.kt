package unnamed

/** Values of several kinds in one place, such as an array holding both objects and numbers. */
data object MixedMode : ChatMode {
    override fun toString(): String = "mixed"
}
