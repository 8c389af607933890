package unnamed

/**
 * Identity function object: invoke returns the same argument it was given.
 */
object PassThroughFunction3 : (Any) -> Any {
    override fun invoke(p1: Any): Any = p1
}
