/*
 * Runs the input through mapper, then returns what the resolver's map makes of it as
 * ConfirmationDetails.
 */
package unnamed

class NodeResultChain(private val resolver: Mapper<Any?>, private val mapper: Function1<Any, Any>) : Function1<Any, ConfirmationDetails> {

    override fun invoke(it: Any): ConfirmationDetails {
        return resolver.map(
            mapper.invoke(it)
        )
    }
}
