/*
 * Wraps a PuppetToolRegistry as a function object; each call hands the request to the registry's
 * sessionFrameSourceOf.
 */
package unnamed

// Bound reference to PuppetToolRegistry.sessionFrameSourceOf.
internal class SessionFrameSourceFunction(private val receiver: PuppetToolRegistry) : (SessionFrameRequest) -> FrameSource {
  fun frameSourceFor(ctx: SessionFrameRequest): FrameSource = receiver.sessionFrameSourceOf(ctx)

  override fun invoke(ctx: SessionFrameRequest): FrameSource = frameSourceFor(ctx)
}
