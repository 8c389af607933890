/*
 * Transparent, non-modal window holding a tinted pane with rounded corners. show reveals it, or
 * focuses it if it is already showing. dismiss and close both close the stage.
 */
package unnamed;

import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public final class OverlayWindow {
    private final StackPane pane;
    /**
     * Creating a Stage requires the JavaFX application thread, so this class must be built on that
     * thread.
     */
    private final Stage stage = new Stage();

    public OverlayWindow() {
        StackPane overlayPane = new StackPane();
        overlayPane.setStyle("-fx-background-color: #33a02777; -fx-background-radius: 8;");
        this.pane = overlayPane;
        Stage overlayStage = this.stage;
        // Style and modality can be set only before the stage is first shown, which is why the
        // constructor sets them.
        overlayStage.initStyle(StageStyle.TRANSPARENT);
        overlayStage.initModality(Modality.NONE);
        // A transparent scene fill on a transparent stage leaves only the pane's rounded
        // background visible.
        overlayStage.setScene(new Scene(this.pane, Color.TRANSPARENT));
    }

    public final Stage getStage() {
        return this.stage;
    }

    public final void show() {
        if (!this.stage.isShowing()) {
            this.stage.show();
        } else {
            this.stage.requestFocus();
        }
    }

    public final void dismiss() {
        this.stage.close();
    }

    public final void close() {
        this.stage.close();
    }
}
