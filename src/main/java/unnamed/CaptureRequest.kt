package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureOrigin
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds

/** What a grab is to show. */
sealed interface CaptureRequest {
    /**
     * Where the grab comes from.
     */
    val origin: CaptureOrigin

    /**
     * The area the grab covers on the screen.
     */
    val bounds: ScreenBounds?

    /**
     * Whether this request covers [other].
     */
    fun covers(other: CaptureRequest): Boolean
}
