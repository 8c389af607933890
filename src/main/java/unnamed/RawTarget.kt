/*
 * Carries what create needs to build a recorder for one target, all as given.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds

class RawTarget(
    val bounds:   ScreenBounds,
    val mapper:   InstanceScreen,
    val canvasSize:     CanvasSize,
    val paintSource: FramePool,
    val source:    PointerHandle,
    val ratio:     Double,
    val options: AnnotationTrack
)
