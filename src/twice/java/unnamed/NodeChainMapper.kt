/*
 * Applies mapper to the value and passes the result to the resolver's map to get
 * ConfirmationDetails.
 */
package unnamed

class NodeChainMapper(val resolver: Mapper<Any?>, private val mapper: Function1<Any, Any>) : Function1<Any, ConfirmationDetails> {

    override fun invoke(value: Any): ConfirmationDetails {
        return resolver.map(
            mapper.invoke(value)
        )
    }
}
