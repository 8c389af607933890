package unnamed;

/**
 * After success, reloads the driver list in the background with both flags false.
 */
public final class ReloadAfterSuccessTask extends OwnedTask {
    final ConnectionDialog2 owner;

    ReloadAfterSuccessTask(ConnectionDialog2 owner, String key) {
        super(owner, key);
        this.owner = owner;
    }

    @Override
    protected void succeeded() {
        super.succeeded();
        // Runs on the dialog's resource bundle; 6 and null are passed through as the call expects.
        BackgroundTasks.runTask(
                this.owner.getRx(),
                new DriverListLoader(this.owner, false, false),
                false,
                null,
                6, (Object) null);
    }
}
