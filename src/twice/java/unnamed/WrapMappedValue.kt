/*
 * Maps a value through mapper, then hands the result to wrapper.map, which returns
 * ConfirmationDetails.
 */
package unnamed

class WrapMappedValue(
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
