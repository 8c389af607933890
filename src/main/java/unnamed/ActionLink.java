/*
 * Hyperlink variants built from a graphic or from text. The two-argument forms also attach the
 * click handler through setOnAction.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Hyperlink;

public final class ActionLink extends Hyperlink {
    public ActionLink(Node graphic, EventHandler onAction) {
        // Casting null to String selects the Hyperlink(String, Node) constructor, so the link
        // shows only the graphic.
        super((String) null, graphic);
        setOnAction(onAction);
    }

    public ActionLink(String text, EventHandler onAction) {
        super(text);
        setOnAction(onAction);
    }

    public ActionLink(String text) {
        super(text);
    }

}
