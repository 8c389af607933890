/*
 * An immutable width and height pair with value equality: two sizes are equal only when both
 * numbers match, and toString prints both fields.
 */
package unnamed;

/**
 * The width and height of a frame.
 */
public final class FrameSize {
    private final int width;
    private final int height;
    
    public FrameSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
    
    public final int width() {
        return width;
    }
    
    public final int height() {
        return height;
    }
    
    @Override public String toString() {
        return "FrameSize(width=" +
            width + ", height=" +
            height + ")";
    }
    
    /**
     * Integer.hashCode returns the number itself, so the hash is 31 * width + height; 1920x1080
     * gives 31 * 1920 + 1080 = 60600.
     */
    @Override public int hashCode() {
        int result = Integer.hashCode(width);
        result = result * 31 + Integer.hashCode(height);
        return result;
    }
    
    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FrameSize)) return false;
        FrameSize it = (FrameSize) other;
        if (!(width == it.width)) return false;
        if (!(height == it.height)) return false;
        return true;
    }
}
