package unnamed

import java.lang.reflect.Method

/**
 * The toolkit's screen robot with its array capture method, held paired so the pair exists or fails
 * together.
 */
internal class ScreenCaptureHandle(
    val robot: Any,
    val captureMethod: Method,
)
