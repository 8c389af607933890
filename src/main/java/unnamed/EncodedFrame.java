package unnamed;

/**
 * A source that holds its frame as bytes.
 */
public interface EncodedFrame {
    
    /**
     * The frame's bytes.
     */
    byte[] bytes();
}
