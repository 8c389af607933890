/*
 * Composes two steps into one function: function runs on the input, then mapper turns its result
 * into ConfirmationDetails.
 */
package unnamed

class ComposeFunction1(private val mapper: Mapper<Any?>, private val function: Function1<Any, Any>) : Function1<Any, ConfirmationDetails> {
    fun transform(`object`: Any): ConfirmationDetails {
        return mapper.map(function.invoke(`object`))
    }

    override fun invoke(`object`: Any): ConfirmationDetails {
        return transform(`object`)
    }
}
