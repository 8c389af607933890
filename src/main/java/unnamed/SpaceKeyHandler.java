package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/** Resets the canvas's space-key flag on a SPACE key event. */
final class SpaceKeyHandler implements EventHandler<KeyEvent> { final DiagramPane2 canvas; SpaceKeyHandler(DiagramPane2 canvas) { this.canvas = canvas; } @Override public void handle(KeyEvent it) { if (it.getCode() == KeyCode.SPACE) DiagramPane2.setSpacePressed(canvas, false); } }
