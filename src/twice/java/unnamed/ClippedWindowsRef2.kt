/*
 * Zero-argument reference bound to a receiver, described as findClippedWindows; calling it returns
 * PuppetToolRegistry.listTools on that receiver cast to PuppetToolRegistry.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ClippedWindowsRef2(
    receiver: Any?,
) : FunctionReferenceImpl(
    0, receiver, PuppetToolRegistry::class.java, "findClippedWindows", "findClippedWindows()Ljava/util/List;", 0
), () -> List<*> {
    override fun invoke(): List<*> = listClippedWindows()

    fun listClippedWindows(): List<*> =
        PuppetToolRegistry.listTools(receiver as PuppetToolRegistry)
}
