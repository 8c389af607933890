/*
 * Table cell for a unit name that adds the row unit's icon after the base editable-cell update.
 * Columns get the shared column icon and other units their own icon.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.schema.Column;

public final class ColumnNameCell extends EditableCellBase<String, AbstractUnit> {

    ColumnNameCell() {
        super(false, 1, null);
    }

    @Override
    protected void updateCell(String str, boolean z) {
        super.updateCell(str, z);
        AbstractUnit abstractUnit = (AbstractUnit) getTableRow().getItem();
        setGraphic(null);
        // Drops any italic style left from an earlier item; nothing here adds it back.
        getStyleClass().remove("font-italic");
        if (abstractUnit != null && !z) {
            setGraphic(abstractUnit instanceof Column ? IconFactory.INSTANCE.columnIcon().createNode() : abstractUnit.getIcon().createNode());
        }
    }


    public void updateItem(String item, boolean empty){
        updateCell(item,empty);
    };
}
