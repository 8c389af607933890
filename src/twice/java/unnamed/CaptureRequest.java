package unnamed;

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureOrigin;
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds;

/** What a grab is to show. */
public sealed interface CaptureRequest permits NodeCaptureSource, ScreenCaptureSource {
    
    /**
     * Where the grab comes from.
     */
    CaptureOrigin origin();
    
    /**
     * The area the grab covers on the screen.
     */
    ScreenBounds bounds();
    
    /**
     * Whether this request covers [other].
     */
    boolean covers(CaptureRequest other);
}
