/*
 * Connection test task that, for one parameter kind, fills that parameter's value box with the
 * values loaded after connecting, and selects the preferred value only if it is among them. If the
 * dialog is still loading this kind and the box is visible, the box's popup opens with the
 * param-loading flag set, and the flag is cleared on a later pulse. Every outcome marks loading
 * finished.
 */
package unnamed;

import com.alravia.dbschema.schema.Connector;

import java.util.List;

import javafx.application.Platform;

public final class LoadParamValuesTask extends ConnectionTestTask {
    final ConnectionDialog owner;
    final ConnectionParamKind paramKind;
    final String preferredValue;

    LoadParamValuesTask(ConnectionDialog owner, ConnectionParamKind paramKind, String preferredValue, Connector connector) {
        super(owner, connector, paramKind, false);
        this.owner = owner;
        this.paramKind = paramKind;
        this.preferredValue = preferredValue;
    }

    @Override
    public void succeeded() {
        String selectedValue;
        super.succeeded();
        ParamValueBox extraFieldPane = ParamEditors.findEditor(ConnectionDialog.getFieldRows(this.owner), this.paramKind);
        List values = loadValues(this.paramKind);
        // An empty result leaves the box's items untouched, and setValue is not called.
        if (!values.isEmpty()) {
            extraFieldPane.getItems().setAll(values);
            String requested = this.preferredValue;
            // Example: preferred "main" with loaded values "main" and "test" selects main; with
            // only "test" loaded, setValue is not called.
            if (requested != null) {
                String str = requested;
                if (extraFieldPane.getItems().contains(str)) {
                    selectedValue = requested;
                } else {
                    selectedValue = null;
                }
            } else {
                selectedValue = null;
            }
            String selected = selectedValue;
            if (selected != null) {
                extraFieldPane.setValue(selected);
            }
        }
        // If the dialog has since moved on to another kind, this result still fills the box but
        // opens no popup.
        if (ConnectionDialog.currentLoadingParam(this.owner) == this.paramKind && extraFieldPane.isVisible()) {
            ConnectionDialog.setParamLoading(this.owner, true);
            extraFieldPane.show();
            Platform.runLater(() -> clearParamLoading(this.owner, this.paramKind));
        }
        ConnectionDialog.setLoadingFinished(this.owner, true);
    }

    private static final void clearParamLoading(ConnectionDialog owner, ConnectionParamKind kind) {
        ConnectionDialog.setParamLoading(owner, false);
        // The loading state is reset only if no other kind became the loading one in the meantime.
        if (ConnectionDialog.currentLoadingParam(owner) == kind) {
            ConnectionDialog.resetLoadingState(owner, (ConnectionParamKind) null);
        }
    }

    @Override
    protected void failed() {
        super.failed();
        ConnectionDialog.resetLoadingState(this.owner, (ConnectionParamKind) null);
        ConnectionDialog.setLoadingFinished(this.owner, true);
    }

    @Override
    protected void cancelled() {
        ConnectionDialog.resetLoadingState(this.owner, (ConnectionParamKind) null);
        ConnectionDialog.setLoadingFinished(this.owner, true);
    }
}
