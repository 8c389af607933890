/*
 * List cell that lays out a unit label as a left-aligned row of the unit's icon, the label name
 * and a muted comment. The icon is skipped when there is no unit, and the comment when it is null.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.AbstractUnit;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.layout.HBox;

final class UnitLabelListCell extends ListCell<UnitLabel> {

    public UnitLabelListCell() {
    }

    protected void updateCell(UnitLabel unitLabel, boolean z) {
        super.updateItem(unitLabel, z);
        setText(null);
        setGraphic(null);
        if (!z && unitLabel != null) {
            // A new box is built on every update, so no children from an earlier item carry over.
            HBox box = BoxLayouts.alignHBox(BoxLayouts.spaceHBox(new HBox()), Pos.CENTER_LEFT);
            AbstractUnit unit = unitLabel.getUnit();
            if (unit != null) {
                box.getChildren().add(unit.getIcon().createNode());
            }
            box.getChildren().add(new Label(unitLabel.getName()));
            if (unitLabel.getComment() != null) {
                box.getChildren().add(BoxLayouts.addStyleClasses(new Label(unitLabel.getComment()), "text-muted"));
            }
            setGraphic(box);
        }
    }

    public void updateItem(UnitLabel item, boolean empty){
        updateCell(item,empty);
    };
}
