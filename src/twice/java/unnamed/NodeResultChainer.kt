/*
 * Applies mapper to the input and passes the result to the resolver's map to get
 * ConfirmationDetails.
 */
package unnamed

class NodeResultChainer(val resolver: Mapper<Any?>, val mapper: Function1<Any, Any>) : Function1<Any, ConfirmationDetails> {

    override fun invoke(resolved: Any): ConfirmationDetails {
        return resolver.map(
            mapper.invoke(resolved)
        )
    }
}
