package unnamed

/**
 * Function object that returns its single argument as is.
 */
object PassThroughFunction4 : (Any) -> Any {
    override fun invoke(p1: Any): Any = p1
}
