/*
 * Driver-manager task that, after its base success step, selects again the dialog's current
 * version, read at that moment.
 */
package unnamed;

public final class ReloadUpdateListTask extends OwnedTask {
    final DriverManagerDialog owner;

    ReloadUpdateListTask(DriverManagerDialog owner, String key) {
        super(owner, key);
        this.owner = owner;
    }

    @Override
    protected void succeeded() {
        super.succeeded();
        DriverManagerDialog.selectVersion(this.owner, DriverManagerDialog.currentVersion(this.owner));
    }
}
