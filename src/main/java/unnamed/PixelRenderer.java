/*
 * One method that draws the given bounds and region into a caller-supplied int canvas.
 */
package unnamed;

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds;

public interface PixelRenderer {
    void render(ScreenBounds bounds, CaptureRegion region, int[] canvas);
}
