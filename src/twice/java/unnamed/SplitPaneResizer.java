package unnamed;

import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.VBox;

public final class SplitPaneResizer extends SplitPane {
    private boolean laidOut;
    final ConfigDialog owner;
    final VBox box;

    /**
     * The flag guarantees the divider is set only once, and only after the pane has a positive
     * width, before normal layout runs.
     */
    protected @Override void layoutChildren() {
        // Set the divider once, on the first layout pass with a real width
        if (!laidOut && this.getWidth() > 0.0) {
            laidOut = true;
            ConfigDialog.updateDividerOf(owner, this, box);
        }

        super.layoutChildren();
    }

    SplitPaneResizer(ConfigDialog dialog, VBox box, Node[] nodes) {
        super(nodes);
        owner = dialog;
        this.box = box;
    }
}
