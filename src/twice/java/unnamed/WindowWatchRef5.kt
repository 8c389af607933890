/*
 * Bound zero-argument reference named newWindowWatch; each invocation hands the receiver, cast to
 * PuppetToolRegistry, to getStateStore and returns its CallWindowWatch.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

internal class WindowWatchRef5(
    receiver: Any?,
) : FunctionReferenceImpl(
    0, receiver, PuppetToolRegistry::class.java, "newWindowWatch",
    "newWindowWatch()Lcom/alravia/dbschema/ai/mcp/puppet/action/settle/CallWindowWatch;", 0
), () -> CallWindowWatch {
    override fun invoke(): CallWindowWatch = createWindowWatch()

    fun createWindowWatch(): CallWindowWatch =
        PuppetToolRegistry.getStateStore(receiver as PuppetToolRegistry)
}
