/*
 * Passes a value through mapper, then wrapper.map, and returns the ConfirmationDetails from it.
 */
package unnamed

class WrapMappedValueCopy(
    val wrapper: Mapper,
    val mapper: Function1<Any, Any>,
) : Function1<Any, Any> {
    fun wrap(value: Any): ConfirmationDetails {
        return wrapper.map(mapper.invoke(value))
    }

    override fun invoke(p1: Any): Any {
        return wrap(p1)
    }
}
