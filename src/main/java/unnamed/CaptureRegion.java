package unnamed;

/**
 * A rectangle of output pixels: the left and top pixel and the size in pixels.
 */
public record CaptureRegion(int x, int y, int width, int height) {
}
