package unnamed;

/** A {@link FileSaveTask} that refreshes the owner's table. */
public final class ShowTableAction extends FileSaveTask {
    final GridController owner;

    ShowTableAction(ExportFormat format, GridController owner, Workspace context, BrowseContext exportContext) {
        // The cast throws ClassCastException if the export context is not a FileRowExporter.
        super(context, (FileRowExporter) exportContext, format);
        this.owner = owner;
    }

    @Override
    public void onFileSaved() {
        // The table is refreshed only after the file is saved.
        owner.getTable().refresh(TableScope.table);
    }
}
