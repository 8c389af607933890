package unnamed;

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint;

/**
 * Moves to screen points and presses and releases key chords.
 */
public interface PointerDevice {

/**
 * Moves to a point without pressing a key.
 */
void moveTo(ScreenPoint point);

/**
 * Paired with release; a press left unreleased keeps the key down.
 */
void press(KeyChord key);

void release(KeyChord key);
}
