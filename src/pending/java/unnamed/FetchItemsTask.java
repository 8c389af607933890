package unnamed;

import java.util.List;

import javafx.concurrent.Task;

import kotlin.collections.CollectionsKt;

/**
 * Loads the JDBC driver catalog off the UI thread.
 */
final class FetchItemsTask extends Task<List<JdbcDriver>> {
    final DriverManagerDialog owner;

    public FetchItemsTask(DriverManagerDialog owner) {
        this.owner = owner;
    }

    protected List<JdbcDriver> fetchItems() {
        return DriverCatalog.loadDrivers();
    }

    @Override
    protected void succeeded() {
        DriverManagerDialog.setItems(this.owner, getValue());
        DriverManagerDialog.refreshView(this.owner);
    }

    @Override
    protected void failed() {
        // On failure the view shows an empty list rather than stale data.
        DriverManagerDialog.setItems(this.owner, CollectionsKt.emptyList());
        DriverManagerDialog.refreshView(this.owner);
    }

    @Override
    public List<JdbcDriver> call() {
        return fetchItems();
    }
}
