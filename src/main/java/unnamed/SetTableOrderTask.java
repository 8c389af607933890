package unnamed;

import javafx.concurrent.Task;

import kotlin.Unit;

/**
 * Background JavaFX task that asks the owning view's plan to compute its table order; it overrides
 * no completion hook, so the grid is not refreshed here.
 */
public final class SetTableOrderTask extends Task {

   final GeneratorView owner;

   SetTableOrderTask(GeneratorView view) {
      this.owner = view;
   }

   protected void applyTableOrder() {
      GeneratorView.getPlan(this.owner).setTableOrder();
   }

   /**
    * Unit.INSTANCE is returned only because a Task needs a result value.
    */
   public Object call() {
      this.applyTableOrder();
      return Unit.INSTANCE;
   }
}
