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
    * Runs on the FX thread: hides progress, then refreshes the grid and the view state.
    */
   @Override
   protected void succeeded() {
      super.succeeded();
      this.owner.getRx().hideProgress();
      GeneratorView.getTable(this.owner).refresh();
      GeneratorView.refreshState(this.owner);
   }
}
