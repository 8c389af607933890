package unnamed;

import com.alravia.dbschema.schema.Connector;
import com.alravia.dbschema.schema.GeneratorPlan;
import com.alravia.dbschema.schema.GeneratorTable;

import java.io.File;
import java.util.Iterator;

import javafx.scene.control.Dialog;

/**
 * Runs a generator plan against a file and, when it succeeds, refreshes the owning view's grid,
 * selects and scrolls to the first table with failed rows, refreshes the view state and shows a
 * success message. The base task does the work and gets its arguments in its own order.
 */
public final class GeneratorPlanFileTask extends GeneratorPlanFileBaseTask {

   final GeneratorView owner;

   GeneratorPlanFileTask(GeneratorView view, File file, Connector connector, GeneratorPlan plan, boolean loadObjectsAsSpec) {
      // The base constructor takes connector and plan before file, unlike this constructor's
      // order.
      super(view, connector, plan, file, loadObjectsAsSpec);
      this.owner = view;
   }

   @Override
   protected void succeeded() {
      super.succeeded();
      // The refresh runs before the selection, so the grid shows the new failure counts when it
      // scrolls.
      GeneratorView.getTable(this.owner).refresh();

      GeneratorTable table;
      Iterator iterator = GeneratorView.getPlan(this.owner).getTableGenerators().iterator();

      // select and reveal the first table that failed
      while(iterator.hasNext()) {
         table = (GeneratorTable)iterator.next();
         // The first table with a failed count above zero is selected; if none failed, the
         // selection stays as it was.
         if (table.getFailedCount() > 0) {
            GeneratorView.getTable(this.owner).getSelectionModel().select(table);
            GeneratorView.getTable(this.owner).scrollTo(table);
            break;
         }
      }

      GeneratorView.refreshState(this.owner);
      // The info message appears whether or not a failed table was found.
      this.owner.getRx().showInfo(ControlUtilsKt.findScene((Dialog)this.owner), "Data successfully generated.", new String[0]);
   }
}
