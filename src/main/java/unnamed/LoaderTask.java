/*
 * Loader task for the export dialog that hands the dialog, consumer and loader to its base task;
 * its failed override only calls the base behavior.
 */
package unnamed;

import com.alravia.dbschema.loader.engine.AbstractLoader;

public final class LoaderTask extends LoaderBaseTask {

   LoaderTask(DatabaseExportDialog owner, TableImportConsumer loaderItem, AbstractLoader abstractLoader) {
      super(owner, loaderItem, abstractLoader);
   }

   @Override
   public void failed() {
      super.failed();
   }
}
