/*
 * Driver-manager task keyed by a version string that, after its base success step, selects that
 * same version in the dialog.
 */
package unnamed;

public final class SelectUpdateTask extends OwnedTask {
    final DriverManagerDialog owner;
    final String version;

    SelectUpdateTask(DriverManagerDialog owner, String version) {
        super(owner, version);
        this.owner = owner;
        this.version = version;
    }

    @Override
    protected void succeeded() {
        super.succeeded();
        DriverManagerDialog.selectVersion(this.owner, this.version);
    }
}
