package unnamed;

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace;

import java.util.Random;

/** Supplies the pace, cursor state, random source and device of a gesture. */
public interface GestureContext {

/**
 * The pace at which the gesture runs.
 */
Pace getPace();

CursorState getContext();

Random getRandom();

PointerDevice getDevice();
}
