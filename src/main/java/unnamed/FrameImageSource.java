package unnamed;

import javafx.scene.image.WritableImage;

/**
 * A frame source that also holds its frame as an image.
 */
public interface FrameImageSource extends EncodedFrame {
    
    /**
     * The current frame as an image.
     */
    WritableImage image();
}
