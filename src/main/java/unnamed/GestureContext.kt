package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace

import java.util.Random

/** Supplies the pace, cursor state, random source and device of a gesture. */
interface GestureContext {

    /**
     * The pace at which the gesture runs.
     */
    val pace: Pace

    val context: PointerHandle

    val random: Random

    val device: PointerDevice
}
