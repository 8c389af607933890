/*
 * Tree-table cell that shows a CommitNode's text and icon and colors the text by its DiffOperation
 * through style classes. updateItem casts the item and forwards it to updateStyledItem, which
 * resets the cell before filling it.
 */
package unnamed;

import javafx.scene.control.TreeTableCell;

import kotlin.NoWhenBranchMatchedException;

public final class StyledTreeCell extends TreeTableCell
{

    public StyledTreeCell() {}

    protected void updateStyledItem(CommitNode item, boolean empty)
    {
        super.updateItem(item, empty);
        // Cells are reused for different rows, so text, graphic and all three color classes are
        // cleared first; otherwise an emptied or recolored row would keep the previous row's look.
        setText(null);
        setGraphic(null);
        getStyleClass().removeAll(new String[] { "text-green", "text-red", "text-blue" });
        if(item != null)
        {
            setText(item.getText());
            if(item.getIcon() != null)
                setGraphic(item.getIcon().createNode());
            DiffOperation operationType = item.getOperationType();
            if(operationType != null)
            {
                switch(operationType)
                {
                case create:
                    getStyleClass().add("text-green");
                    break;

                case drop:
                    getStyleClass().add("text-red");
                    break;

                case change:
                    getStyleClass().add("text-blue");
                    break;

                default:
                    throw new NoWhenBranchMatchedException();
                }
            }
        }
    }

    @Override
    public void updateItem(Object item, boolean empty)
    {
        updateStyledItem((CommitNode)item, empty);
    }
}
