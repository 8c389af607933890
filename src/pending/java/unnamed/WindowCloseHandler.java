package unnamed;

import java.io.File;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

import kotlin.collections.CollectionsKt;

/**
 * Window close handler for the export dialog that writes an info log line describing the dialog's
 * current export settings.
 */
final class WindowCloseHandler implements EventHandler {

   final DatabaseExportDialog owner;

   WindowCloseHandler(DatabaseExportDialog dialog) {
      this.owner = dialog;
   }

   public final void onCloseRequest(WindowEvent event) {
      ServiceLogger logger = DatabaseExportDialog.getLogger();
      // The dialog is copied to a local so the lambda captures it and not this handler.
      DatabaseExportDialog dialog = this.owner;
      // The description is built inside the supplier lambda, so it is computed only when the
      // logger evaluates the message. The event is not consumed, so the window still closes.
      logger.info(null, OriginKind.APPLICATION, () -> describe(dialog));
   }

   private static final String describe(DatabaseExportDialog dialog) {
      // Describes the connector, the combo box, the first selected file or null when the list is
      // empty, and the options.
      return DatabaseExportDialog.Companion.describe(DatabaseExportDialog.getConnector(dialog), DatabaseExportDialog.getComboBox(dialog), (File)CollectionsKt.firstOrNull(DatabaseExportDialog.getFiles(dialog)), DatabaseExportDialog.getOptions(dialog));
   }

   @Override
   public void handle(Event event) {
      this.onCloseRequest((WindowEvent)event);
   }
}
