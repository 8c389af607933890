package unnamed

/**
 * The program's shared context.
 *
 * [runtime] tells whether this process runs driven by the program itself (an active puppet), the only case in
 * which the licence code may read its state and clock from files; no user setting, file or property turns it on.
 */
object AppContext {
    /** The run mode of this process. */
    object RunMode {
        /** True only while a puppet drives this process. */
        val isEnabled: Boolean get() = PuppetActivation.isActive()
    }

    fun runtime(): RunMode = RunMode
}
