/*
 * Starts a drag from the diagram pane. Holding Ctrl makes it a copy, otherwise it is a move. The
 * selected units go onto the shared unit clipboard. The dragboard carries a marker under the
 * clipboard's data format, plus SELECT script text for the selection, produced by the script
 * generator of the DBMS that matches the model database's id.
 */
package unnamed;

import com.alravia.dbschema.dbms.Dbms;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

final class DragStartHandler2 implements EventHandler {
    final DiagramPane view;
    final DiagramController diagram;

    DragStartHandler2(DiagramPane view, DiagramController diagram) {
        this.view = view;
        this.diagram = diagram;
    }

    public final void startDrag(MouseEvent event) {
        DiagramPane viewPane = this.view;
        TransferMode transferMode = event.isControlDown() ? TransferMode.COPY : TransferMode.MOVE;
        Dragboard db = viewPane.startDragAndDrop(new TransferMode[]{transferMode});
        // The drag image is the table icon, whatever kinds of units are selected.
        db.setDragView(FontIcons.fontIcon("icons/table.png").getImage());
        // The units themselves stay on UnitClipboard. The dragboard entry under its format is only
        // the marker value 1, so drop handlers have to read the units from the clipboard.
        UnitClipboard.INSTANCE.setUnits(this.diagram.selectedUnits());
        ClipboardContent cc = new ClipboardContent();
        cc.put(UnitClipboard.INSTANCE.getDataFormat(), (Object) 1);
        // The plain-text content lets places outside the diagram receive the generated SELECT
        // statement.
        cc.putString(Dbms.Companion.get(DiagramController.modelOf(this.diagram).database().getDbId()).getScriptGenerator(this.diagram.selectedUnits()).generate(StatementKind.SELECT));
        db.setContent(cc);
        event.consume();
    }

    @Override
    public void handle(Event e) {
        this.startDrag((MouseEvent) e);
    }
}
