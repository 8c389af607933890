package unnamed

/** The speech was synthesized and written. */
data object SuccessResult2 : ChoiceKind {
    override fun toString(): String = "Success"
}
