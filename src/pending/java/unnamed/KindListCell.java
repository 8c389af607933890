/*
 * List cell that shows a flowchart node type by looking up "kind." + name() + ".text" in the
 * owning editor's resources, so a type named X reads the key "kind.X.text".
 */
package unnamed;

import javafx.scene.control.ListCell;

final class KindListCell extends ListCell<FlowchartNodeType> {

    final KindEditor owner;

    public KindListCell(KindEditor editor) {
        super();
        this.owner = editor;
    }

    protected void updateCell(FlowchartNodeType flowchartNodeType, boolean z) {
        super.updateItem(flowchartNodeType, z);
        setText(z || flowchartNodeType == null ? null : this.owner.getRx().getString("kind." + flowchartNodeType.name() + ".text", new String[0]));
    }

    public void updateItem(FlowchartNodeType item, boolean empty){
        updateCell(item,empty);
    };
}
