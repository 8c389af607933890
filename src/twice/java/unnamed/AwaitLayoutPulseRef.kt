/*
 * Bound one-argument function reference; invoking it passes the held PuppetToolRegistry and the
 * given Runnable to PuppetToolRegistry.runOnSceneOf.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

internal class AwaitLayoutPulseRef(
    receiver: PuppetToolRegistry,
) : FunctionReferenceImpl(
    1,
    receiver,
    PuppetToolRegistry::class.java,
    "awaitLayoutPulse",
    "awaitLayoutPulse(Ljava/lang/Runnable;)V",
    0,
),
    (Runnable) -> Unit {
    override fun invoke(p1: Runnable): Unit = PuppetToolRegistry.runOnSceneOf(receiver as PuppetToolRegistry, p1)
}
