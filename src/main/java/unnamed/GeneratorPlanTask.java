package unnamed;

import com.alravia.dbschema.schema.Connector;
import com.alravia.dbschema.schema.GeneratorPlan;

public final class GeneratorPlanTask extends GeneratorPlanBaseTask {

   final GeneratorView owner;

   GeneratorPlanTask(GeneratorView view, Connector inspector, GeneratorPlan generatorPlan) {
      super(view, inspector, generatorPlan);
      this.owner = view;
   }

   /**
    * Runs on the FX thread: refreshes the grid and the view state; the progress hides itself as
    * the task ends.
    */
   @Override
   protected void succeeded() {
      super.succeeded();
      GeneratorView.getTable(this.owner).refresh();
      GeneratorView.refreshState(this.owner);
   }
}
