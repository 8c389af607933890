package unnamed;

/** Exposes a {@link GestureContext}. */
public interface ContextHolder {

/**
 * The gesture context this holder exposes.
 */
GestureContext getContext();
}
