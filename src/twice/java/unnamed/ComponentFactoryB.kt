package unnamed

/**
 * Supplies the current certificate trust of [resolver] on each call.
 */
internal class ComponentFactoryB(private val resolver: TrustResolver) : () -> EffectiveTrust {
    /**
     * Reads the resolver on every call, so a later trust change is picked up.
     */
    fun getTrust(): EffectiveTrust = resolver.trust()

    override operator fun invoke(): EffectiveTrust = getTrust()
}
