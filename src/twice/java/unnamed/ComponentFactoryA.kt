package unnamed

/**
 * Supplies the current proxy settings of [resolver] on each call.
 */
internal class ComponentFactoryA(private val resolver: TrustResolver) : () -> EffectiveProxy {
    /**
     * Reads the resolver on every call, so a later proxy change is picked up.
     */
    fun getProxy(): EffectiveProxy = resolver.proxy()

    override operator fun invoke(): EffectiveProxy = getProxy()
}
