/*
 * Sealed interface, permitting five view types, for a JavaFX Node that takes Progress and frame
 * bytes.
 */
package unnamed;

import javafx.scene.Node;

sealed interface FrameSink2
        permits CardView, KeyView, NodeView, OutlineView, RippleView {

    Node getNode();

    void setProgress(Progress progress);

    void handleFrame(byte[] bytes, FrameSize frameSize);
}
