/*
 * Background task that builds one driver entry for each database kind name and hands the list to
 * the driver manager dialog, then refreshes its view. If building fails, the dialog gets an empty
 * list instead, so the view is still refreshed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.alravia.dbschema.dbms.Dbms;

import javafx.concurrent.Task;

import kotlin.collections.CollectionsKt;

final class FetchItemsTask extends Task<List<JdbcDriver>> {
    final DriverManagerDialog owner;

    public FetchItemsTask(DriverManagerDialog owner) {
        this.owner = owner;
    }

    protected List<JdbcDriver> fetchItems() {
        // Each database kind's driver, with the jars of its driver folder scanned.
        List<JdbcDriver> drivers = new ArrayList<>();
        for (String dbms : Dbms.names()) {
            JdbcDriver driver = JdbcDriver.Companion.getOrCreate(dbms);
            // Called on the worker thread, so this work is done before the list reaches the dialog
            // on the UI thread.
            driver.getFiles();
            drivers.add(driver);
        }
        return drivers;
    }

    @Override
    protected void succeeded() {
        DriverManagerDialog.setItems(this.owner, getValue());
        DriverManagerDialog.refreshView(this.owner);
    }

    @Override
    protected void failed() {
        DriverManagerDialog.setItems(this.owner, CollectionsKt.emptyList());
        DriverManagerDialog.refreshView(this.owner);
    }

    @Override
    public List<JdbcDriver> call() {
        return fetchItems();
    }
}
