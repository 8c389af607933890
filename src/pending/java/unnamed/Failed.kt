package unnamed

/**
 * The probe could not finish; reason is text that can be shown to a person.
 */
data class Failed(val reason: String) : SessionEvent
