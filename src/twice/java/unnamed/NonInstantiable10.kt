package unnamed

/** Has no members and cannot be instantiated. */
@Suppress("unused")
class NonInstantiable10 private constructor()
