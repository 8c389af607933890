/*
 * Bound no-argument function reference over a SettleWaiter; invoking it calls waitForSettle on
 * that receiver.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

internal class AwaitInNestedLoopRef(
    receiver: SettleWaiter,
) : FunctionReferenceImpl(
    0,
    receiver,
    SettleWaiter::class.java,
    "awaitInNestedLoop",
    "awaitInNestedLoop()V",
    0,
),
    () -> Unit {
    override fun invoke(): Unit = (receiver as SettleWaiter).waitForSettle()
}
