package unnamed

/** When a tool answers its call: early (before it returns), late, or on its return. */
enum class CallbackPhase {
    EARLY,
    LATE,
    ON_RETURN,
}
