/*
 * Tab that hosts a query-options pane for the inspected table. The pane is built from the table
 * options of the DBMS found by the inspector's database id.
 */
package unnamed;

import com.alravia.dbschema.dbms.Dbms;
import com.alravia.dbschema.dialogs.schema.FxTableInspector;

import javafx.scene.Scene;
import javafx.scene.control.Tab;

public final class OptionsTab extends Tab {
    private final QueryOptionsPane optionsPanel;
    final FxTableInspector inspector;

    public OptionsTab(FxTableInspector tableEditor) {
        this.inspector = tableEditor;
        // The inspector's workspace is cast to a Scene for the pane, and the prompt text comes
        // from "options.promptText.text".
        this.optionsPanel = new QueryOptionsPane((Scene) tableEditor.getWorkspace(), Dbms.Companion.forId(tableEditor.getDbId()).getTableOptions(), tableEditor.getRx().getString("options.promptText.text", new String[0]));
        setGraphic(IconRegistry.INSTANCE.optionsIcon().createNode());
        String title = Dbms.Companion.forId(tableEditor.getDbId()).getTableOptions().getTitle();
        // A title set on the table options wins; a null title falls back to the localized
        // "options.text".
        if (title == null) {
            title = tableEditor.getRx().getString("options.text", new String[0]);
        }
        setText(title);
        setContent(this.optionsPanel);
        TabStyles.tagTab(this, "optionsTab");
    }

    public final QueryOptionsPane getOptionsPanel() {
        return this.optionsPanel;
    }
}
