package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import java.lang.reflect.InaccessibleObjectException
import java.lang.reflect.InvocationTargetException

/**
 * Reads the screen through the toolkit's own Glass robot, reached by reflection.
 *
 * The toolkit's `com.sun.glass.ui.GlassRobot.getScreenCapture(x, y, width, height, data, isHiDPI)`
 * writes the pixels into a caller array.
 */
class RobotCapture : PixelRenderer {
    /** The toolkit's robot and its capture method, looked up on first use. */
    private var handle: ScreenCaptureHandle? = null

    /**
     * Fills [pixels] with the screen region through the toolkit's robot.
     *
     * Throws [CaptureException] when the toolkit offers no way to read the screen into an array.
     */
    override fun render(bounds: ScreenBounds, region: CaptureRegion, pixels: IntArray) {
        // The handle is cached only on success, so a failed lookup is retried on the next render.
        val current = handle ?: loadRobotHandle().also { handle = it }
        try {
            current.captureMethod.invoke(current.robot, region.x, region.y, region.width, region.height, pixels, false)
        } catch (e: InvocationTargetException) {
            val cause = e.cause ?: e
            // An InternalError from the robot means this platform lacks array capture, reported
            // with no launch-option hint.
            if (cause is InternalError) {
                throw CaptureException(
                    "this platform's robot does not implement the toolkit's array screen capture: ${ClassNames.describe(cause)}",
                    null,
                    cause,
                )
            }
            throw cause
        } catch (e: IllegalAccessException) {
            throw unavailableError(e)
        }
    }

    private fun loadRobotHandle(): ScreenCaptureHandle {
        try {
            val application = Class.forName("com.sun.glass.ui.Application")
            val app = application.getMethod("GetApplication").invoke(null)
                ?: throw CaptureException(
                    "the toolkit has no running application to create a screen robot from",
                    null,
                    null,
                )
            val robot = application.getMethod("createRobot").invoke(app)
            val glassRobot = Class.forName("com.sun.glass.ui.GlassRobot")
            // The robot is created before its capture method is looked up, so a create failure
            // surfaces here as unavailable.
            glassRobot.getMethod("create").invoke(robot)
            val intType = Int::class.javaPrimitiveType ?: error("Kotlin's Int has no primitive type")
            val booleanType = Boolean::class.javaPrimitiveType ?: error("Kotlin's Boolean has no primitive type")
            val captureMethod = glassRobot.getMethod(
                "getScreenCapture",
                intType, intType, intType, intType, IntArray::class.java, booleanType,
            )
            return ScreenCaptureHandle(robot, captureMethod)
        } catch (e: ReflectiveOperationException) {
            throw unavailableError(e)
        } catch (e: InaccessibleObjectException) {
            throw unavailableError(e)
        }
    }

    private fun unavailableError(e: Throwable): CaptureException = CaptureException(
        "the toolkit's own screen capture is out of reach: ${ClassNames.describe(e)}",
        "--add-exports=javafx.graphics/com.sun.glass.ui=ALL-UNNAMED",
        e,
    )

    companion object
}
