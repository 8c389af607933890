/*
 * Maps the input first, then lets the resolver's map turn that result into ConfirmationDetails.
 */
package unnamed

class NodeResultComposer(val resolver: Mapper<Any?>, val mapper: Function1<Any, Any>) : Function1<Any, ConfirmationDetails> {

    override fun invoke(resolved: Any): ConfirmationDetails {
        return resolver.map(
            mapper.invoke(resolved)
        )
    }
}
