/*
 * Connection-dialog task that, after its base success step, reloads the driver list by executing a
 * DriverListLoader with both flags false.
 */
package unnamed;

public final class ReloadAfterSuccessTask extends OwnedTask {
    final ConnectionDialog owner;

    ReloadAfterSuccessTask(ConnectionDialog owner, String key) {
        super(owner, key);
        this.owner = owner;
    }

    @Override
    protected void succeeded() {
        super.succeeded();
        // Runs on the dialog's resource bundle.
        this.owner.getRx().execute(new DriverListLoader(this.owner, false, false));
    }
}
