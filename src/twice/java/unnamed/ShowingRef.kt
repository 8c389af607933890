/*
 * Bound no-argument function reference; invoking it returns snapshotInfos() from the held
 * WindowService.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShowingRef(
    receiver: WindowService,
) : FunctionReferenceImpl(
    0,
    receiver,
    WindowService::class.java,
    "showing",
    "showing()Ljava/util/List;",
    0,
),
    () -> List<*> {
    override fun invoke(): List<*> = (receiver as WindowService).snapshotInfos()
}
