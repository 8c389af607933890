package unnamed

/**
 * Adapts DashboardCanvas.startLoadOf to a two-argument function; each call passes the request and
 * callback through and returns startLoadOf's Function0.
 */
internal class StartRunRef(private val receiver: DashboardCanvas) : Function2<QueryRequest, Function1<Any?, Unit>, Function0<Unit>> {
    private fun startRunWith(request: QueryRequest, function: Function1<Any?, Unit>): Function0<Unit> = receiver.startLoadOf(request, function)

    override fun invoke(p1: QueryRequest, p2: Function1<Any?, Unit>) = startRunWith(p1, p2)
}
