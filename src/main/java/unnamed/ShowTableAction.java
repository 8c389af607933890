package unnamed;

/** A {@link FileSaveTask} that refreshes the owner's table. */
public final class ShowTableAction extends FileSaveTask {
    final BrowsePane owner;

    ShowTableAction(ExportFormat format, BrowsePane owner, Workspace context, BrowseContext exportContext) {
        // The cast throws ClassCastException if the export context is not a FileRowExporter.
        // Set before super(): FileSaveTask saves, and calls onFileSaved, in its constructor.
        this.owner = owner;
        super(context, (FileRowExporter) exportContext, format);
    }

    @Override
    public void onFileSaved() {
        // The table is refreshed only after the file is saved.
        owner.getTable().refresh(TableScope.table);
    }
}
