/*
 * List cell that shows a relation property by its localized text, falling back to the property's
 * own label.
 */
package unnamed;

import javafx.scene.control.ListCell;

public final class LineTypeListCell extends ListCell<RelationProperty> {

    final LineTypeEditor owner;

    public LineTypeListCell(LineTypeEditor editor) {
        this.owner = editor;
    }

    protected void updateCell(RelationProperty relationProperty, boolean z) {
        super.updateItem(relationProperty, z);
        setText(null);
        setGraphic(null);
        if (relationProperty != null && !z) {
            // The key uses the property's string form, so a property printing as X looks up
            // "lineType.X.text". A null result selects getLabel() instead.
            String text = this.owner.getRx().getString("lineType." + relationProperty + ".text", new String[0]);
            if (text == null) {
                text = relationProperty.getLabel();
            }
            setText(text);
        }
    }

    public void updateItem(RelationProperty item, boolean empty){
        updateCell(item,empty);
    };
}
