package unnamed

/** The only instance: every TickedState equals every other. */
data object TickedState : CheckState {
    override fun toString(): String = "Ticked"
}
