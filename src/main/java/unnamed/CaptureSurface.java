package unnamed;

import javafx.scene.Node;
import javafx.scene.image.WritableImage;

/**
 * A surface that is handed frames as bytes and shows them through its node and image.
 */
public interface CaptureSurface {

    /**
     * The node the surface is shown through.
     */
    Node node();

    WritableImage image();

    boolean isReady();

    /**
     * Frames arrive as raw bytes together with their size.
     */
    void submitFrame(byte[] bgra, FrameSize size);

    OverlayBitmap recordingState();
}
