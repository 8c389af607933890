package unnamed;

/**
 * Checks that a frame size still matches the size a recording was started with, so frames of a
 * changed size never reach the encoder.
 */
public final class RecordingSizeCheck {
    
    /**
     * Throws unless [width] and [height] match the size the recording was started at.
     */
    public static final void requireSameSize(int width, int height, int recordedWidth, int recordedHeight) {
        // Both sides must match; a change in only one dimension fails just the same.
        boolean value = width == recordedWidth && height == recordedHeight;
        if (!value) {
            String s = "the recording was started at " + recordedWidth + "x" + recordedHeight + " and the screen now answers " + width + "x" + height + ", which the encoder cannot take";
            throw new IllegalStateException(s.toString());
        }
    }
}
