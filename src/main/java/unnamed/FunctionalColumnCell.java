/*
 * Shows a unit's name and icon, and colors the text magenta for columns whose spec is functional.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.schema.AttributeSpec;
import com.alravia.dbschema.schema.Column;

import javafx.scene.control.TableCell;

public final class FunctionalColumnCell extends TableCell<AbstractUnit, AbstractUnit> {
    FunctionalColumnCell() {}

    protected void updateCell(AbstractUnit abstractUnit, boolean z) {
        super.updateItem(abstractUnit, z);
        setText(null);
        setGraphic(null);
        // Removed on every update because cells are reused. Without this, a non-functional item
        // shown after a functional one would keep the magenta color.
        getStyleClass().remove("text-magenta");
        if (!z && abstractUnit != null) {
            setText(abstractUnit.getName());
            setGraphic(abstractUnit.getIcon().createNode());
            if ((abstractUnit instanceof Column) && ((Column) abstractUnit).getSpec() == AttributeSpec.functional) {
                getStyleClass().add("text-magenta");
            }
        }
    }

    public void updateItem(AbstractUnit item, boolean empty){
        updateCell(item,empty);
    };
}
