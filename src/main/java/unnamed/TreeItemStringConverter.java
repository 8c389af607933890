/*
 * Turns a tree item into text using its TreeUnit's toString. Converting text back to an item is
 * not supported.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.TreeUnit;

import javafx.scene.control.TreeItem;
import javafx.util.StringConverter;

public final class TreeItemStringConverter extends StringConverter {
    TreeItemStringConverter() {
    }


    public String itemToString(TreeItem item) {
        // A null item, a null value or a null string each gives "", so this method never returns
        // null.
        if (item != null) {
            TreeUnit unit = (TreeUnit) item.getValue();
            if (unit != null) {
                String text = unit.toString();
                if (text != null) {
                    return text;
                }
            }
        }

        return "";
    }



    public TreeItem stringToItem(String text) {
        // Text cannot be mapped back to a tree item, so every string gives null.
        return null;
    }


    @Override
    public String toString(Object item) {
        return this.itemToString((TreeItem) item);
    }


    @Override
    public Object fromString(String text) {
        return this.stringToItem(text);
    }
}
