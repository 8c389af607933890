package unnamed;

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds;

/**
 * One capture of the screen: its ARGB pixels, row by row with a stride of [width], the size in
 * pixels, the region captured in screen coordinates, and the screen it was read from. The pixel
 * array may be longer than width * height and is overwritten by the capturer's next capture.
 */
public record CaptureResult(int[] pixels, int width, int height, ScreenBounds region, InstanceScreen source) {
}
