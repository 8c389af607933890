package unnamed;

/**
 * The size of a recording's frames, in the screen's own pixels.
 */
public record CanvasSize(int width, int height) {
}
