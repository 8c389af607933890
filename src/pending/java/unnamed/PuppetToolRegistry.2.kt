package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import com.alravia.dbschema.ai.mcp.puppet.action.gesture.PaceChange
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiAnswerFileChooserArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiAnswerFileChooserTestingArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTakeScreenshotArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTakeScreenshotTestingArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoGetSessionArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoGetSessionResult
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHighlightTargetArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHighlightTargetResult
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoverTargetArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoHoverTargetResult
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoMoveCursorArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoMoveCursorResult
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoShowCaptionArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoShowCaptionResult
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStartSessionArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStartSessionResult
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStopSessionArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoStopSessionResult

import java.time.Duration

/**
 * The timeout parameter is kotlin.time.Duration, while readTimeout returns java.time.Duration; the
 * two types do not convert implicitly.
 */
class PuppetToolRegistry(
    private val context: PuppetContext,
    private val testingMode: Boolean,
    private val provider: () -> Any?,
    private val timeout: kotlin.time.Duration,
) {

    // Assigned in the initializer.
    private val sessionEvents: SessionEvents
    private val videoSessions: VideoSessions
    private val addressResolver: AddressResolver
    private val targetLocator: TargetLocator
    private val gestureDriver: GestureDriver
    private val pointerOverlay: PointerOverlay
    private val screenshots: ScreenshotTaker

    // The video tools, each turned into a definition with its argument and result schemas.
    private fun buildToolDefinitions(): List<ToolDefinition> {
        // The order here is the order the definitions are listed in; each tool is paired with its
        // argument and result types, and the identity mapping passes results through unchanged.
        return listOf(
            VideoStartSessionTool(
                context.sessionRouter,
                context.captureService,
                context.captureService::showingWindows,
                context.screenService,
                context.videoSessionHolder,
                context.sessionIdProvider,
                this::resolveTarget,
                context.frameClock,
                this::runOnScene,
                NestedLoopAwaiter(context.frameClock, NestedLoopAwaiter.defaults())::await,
                context.pulseSource,
                context.uiBridge,
                context.inputDriver,
                context.frameEncoder,
                context.timeoutMillis,
            ).toToolDefinition<VideoStartSessionArguments, VideoStartSessionResult> { it },
            VideoStopSessionTool(context.sessionRouter, videoSessions)
                .toToolDefinition<VideoStopSessionArguments, VideoStopSessionResult> { it },
            VideoGetSessionTool(context.sessionRouter, context.captureService::showingWindows, pointerOverlay)
                .toToolDefinition<VideoGetSessionArguments, VideoGetSessionResult> { it },
            PaceChangeTool(context.sessionRouter)
                .toToolDefinition<PaceChange, Pace> { it },
            VideoHighlightTargetTool(context.sessionRouter, { address: Address -> locateScreen(this, address) }, videoSessions, context.recordingSessions)
                .toToolDefinition<VideoHighlightTargetArguments, VideoHighlightTargetResult> { it },
            VideoShowCaptionTool(context.sessionRouter, context.recordingSessions)
                .toToolDefinition<VideoShowCaptionArguments, VideoShowCaptionResult> { it },
            VideoMoveCursorTool(context.sessionRouter, context.recordingSessions, addressResolver, context.pointerState, pointerOverlay)
                .toToolDefinition<VideoMoveCursorArguments, VideoMoveCursorResult> { it },
            VideoHoverTargetTool(context.sessionRouter, context.recordingSessions, addressResolver, context.pointerState, pointerOverlay, context.captureService)
                .toToolDefinition<VideoHoverTargetArguments, VideoHoverTargetResult> { it },
        )
    }

    /**
     * Raw targets are resolved against the context's screen service, so the result follows the
     * screens that service reports.
     */
    private fun resolveTarget(target: RawTarget): ScreenTarget {
        return TargetResolver.resolve(target, context.screenService)
    }

    // Runs on the scene of the first showing window that has one.
    private fun runOnScene(runnable: Runnable) {
        // Only the first showing window that has a non-null scene is used; windows without a scene
        // are skipped rather than failing the lookup.
        val scene = context.captureService.showingWindows().firstNotNullOfOrNull { it.scene }
            ?: throw IllegalStateException("no showing window has a scene, so no pulse lays one out before the session's first frame")
        LayoutPulses.run(scene, runnable)
    }

    companion object {
        private fun readTimeout(registry: PuppetToolRegistry): Duration? {
            // Yields null when there is no current recording session, or when that session's
            // finished() returns null.
            return registry.context.recordingSessions.current()?.finished()
        }

        private fun getStateStore(registry: PuppetToolRegistry): StateStore {
            return registry.context.stateStores.current()
        }

        /**
         * Each call creates a new runtime from the registry's gesture driver, pointer overlay and
         * the shared context state.
         */
        private fun createRuntime(registry: PuppetToolRegistry): ToolRuntime {
            return ToolRuntime.create(registry.context.sessionRouter, registry.gestureDriver, registry.context.pointerState, registry.pointerOverlay, registry.context.recordingSessions)
        }

        /**
         * The testing form only wraps the regular arguments, so this unwraps them without any
         * other change.
         */
        private fun toFileChooserArguments(testing: UiAnswerFileChooserTestingArguments): UiAnswerFileChooserArguments {
            return testing.arguments
        }

        private fun toScreenshotArguments(testing: UiTakeScreenshotTestingArguments): UiTakeScreenshotArguments {
            return testing.arguments
        }

        /**
         * Only the bounds of the resolved address are kept; resolution uses READ access, so it is
         * a lookup only.
         */
        private fun locateScreen(registry: PuppetToolRegistry, address: Address): ScreenBounds {
            return registry.addressResolver.resolve(address, AccessMode.READ).bounds
        }
    }
}
