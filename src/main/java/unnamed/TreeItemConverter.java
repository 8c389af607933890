/*
 * Turns tree items of a FlowDiagramDialog into display text, choosing the text by the kind of
 * TreeUnit each item holds.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.Folder;
import com.alravia.dbschema.diagram.model.TreeUnit;
import com.alravia.dbschema.schema.Diagram;
import com.alravia.dbschema.schema.Schema;
import com.alravia.dbschema.schema.Sql;

import javafx.scene.control.TreeItem;
import javafx.util.StringConverter;

final class TreeItemConverter extends StringConverter {
    final FlowDiagramDialog owner;

    public TreeItemConverter(FlowDiagramDialog owner) {
        this.owner = owner;
    }

    @Override
    public String toString(Object item) {
        return this.itemToText((TreeItem)item);
    }

    public Object fromString(String text) {
        return this.textToItem(text);
    }

    /**
     * A null item, or one with no value, gives an empty string. The checks run in the order
     * Schema, Folder, Sql, so a unit matching several uses the first. A Folder shows the localized
     * scriptsOfDiagram text with the dialog's diagram name, or null in its place when there is no
     * diagram. Sql text comes from the owner, and any other unit shows its own name.
     */
    public String itemToText(TreeItem item) {
        TreeUnit value;
        if (item != null) {
            value = (TreeUnit)item.getValue();
        } else {
            value = null;
        }

        TreeUnit unit = value;
        String text;
        if (unit == null) {
            text = "";
        } else if (unit instanceof Schema) {
            text = ((Schema)unit).getNameWithCatalog();
        } else if (unit instanceof Folder) {
            Localizer2 rx = this.owner.getRx();
            String[] args = new String[1];
            Diagram diagram = this.owner.getDiagram();
            args[0] = diagram != null ? diagram.getName() : null;
            text = rx.getString("scriptsOfDiagram.text", args);
        } else if (unit instanceof Sql) {
            text = this.owner.describeSql((Sql)unit);
        } else {
            text = unit.getName();
        }

        return text;
    }

    public TreeItem textToItem(String text) {
        return null;
    }
}
