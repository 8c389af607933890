package unnamed

/** The only instance: every OneState equals every other. */
data object OneState : CheckState {
    override fun toString(): String = "One"
}
